/*
 * Swaps the cube codec that createPartDefinitionCodec reads from JsonEMCodecs.CUBE_DEFINITION for
 * one that also accepts an optional "directions" list of face names. Decoding parses each field,
 * with defaults for name, dilation, mirror, uv_scale and directions, and hands them to
 * createCuboidData, which builds the cube through CubeDefinitionAccess.automobility$create
 * together with the chosen face set. On encoding, the directions getter returns ALL_DIRECTIONS for
 * every cube, so all six faces are written whatever the cube was built with.
 */
package meldetec.mixin.jsonem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.foundationgames.automobility.forge.mixin.jsonem.CubeDefinitionAccess;
import io.github.foundationgames.automobility.forge.vendored.jsonem.serialization.JsonEMCodecs;
import io.github.foundationgames.automobility.forge.vendored.jsonem.util.UVPairComparable;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.model.geom.builders.CubeDefinition;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Mixin that replaces the CUBE_DEFINITION codec used for part definitions with an
 * enhanced version that supports the "directions" field, via @Redirect.
 */
@Mixin(JsonEMCodecs.class)
public class JsonEMCodecsMixin {

    /**
     * Default face set when "directions" is absent, so cubes without the field keep all six faces;
     * the codec's getter also returns this same set on encoding.
     */
    private static final Set<Direction> ALL_DIRECTIONS = EnumSet.allOf(Direction.class);

    /**
     * Decodes a JSON string list into an EnumSet of faces and encodes a set back into a list of
     * names.
     */
    private static final Codec<Set<Direction>> DIRECTIONS_CODEC = Codec.STRING.listOf().comapFlatMap(
            list -> {
                Set<Direction> set = EnumSet.noneOf(Direction.class);
                for (String s : list) {
                    // Names are lowercased first, so "North" and "north" decode alike; a null
                    // lookup result means the name matched no face and fails the whole decode.
                    Direction d = Direction.m_122402_(s.toLowerCase(Locale.ROOT));
                    if (d == null) {
                        return DataResult.error(() -> "Invalid direction: " + s + ", expected one of: north, south, east, west, up, down");
                    }
                    // Duplicates collapse here: ["up", "UP"] yields a one-element set.
                    set.add(d);
                }
                // An explicit empty list is an error; omitting the field is how a cube gets the
                // default of all faces.
                if (set.isEmpty()) {
                    return DataResult.error(() -> "directions array cannot be empty");
                }
                return DataResult.success(set);
            },
            set -> {
                // Names come out in the EnumSet's iteration order, which is the enum's declaration
                // order, not the order they were read in.
                List<String> list = new ArrayList<>(set.size());
                for (Direction d : set) {
                    list.add(d.m_122433_());
                }
                return list;
            }
    );

    /**
     * Our enhanced CUBE_DEFINITION codec with directions support.
     */
    @SuppressWarnings("deprecation")
    private static final Codec<CubeDefinition> ENHANCED_CUBE_DEFINITION = RecordCodecBuilder.create(
            (instance) -> instance.group(
                    Codec.STRING.optionalFieldOf("name").forGetter(
                            obj -> Optional.ofNullable(
                                    ((CubeDefinitionAccess) obj).automobility$name()
                            )
                    ),
                    JsonEMCodecs.VECTOR3F.fieldOf("offset")
                            .forGetter(obj -> ((CubeDefinitionAccess) obj).automobility$offset()),
                    JsonEMCodecs.VECTOR3F.fieldOf("dimensions")
                            .forGetter(obj -> ((CubeDefinitionAccess) obj).automobility$dimensions()),
                    JsonEMCodecs.CUBE_DEFORMATION.optionalFieldOf("dilation", CubeDeformation.f_171458_)
                            .forGetter(obj -> ((CubeDefinitionAccess) obj).automobility$dilation()),
                    Codec.BOOL.optionalFieldOf("mirror", false)
                            .forGetter(obj -> ((CubeDefinitionAccess) obj).automobility$mirror()),
                    JsonEMCodecs.UV_PAIR.fieldOf("uv")
                            .forGetter(obj -> ((CubeDefinitionAccess) obj).automobility$uv()),
                    JsonEMCodecs.UV_PAIR.optionalFieldOf("uv_scale", new UVPairComparable(1, 1))
                            .forGetter(obj -> UVPairComparable.of(((CubeDefinitionAccess) obj).automobility$uvScale())),
                    DIRECTIONS_CODEC.optionalFieldOf("directions", ALL_DIRECTIONS)
                            .forGetter(obj -> ALL_DIRECTIONS)
            ).apply(instance, (name, offset, dimensions, dilation, mirror, uv, uvScale, directions) ->
                    createCuboidData(name, offset, dimensions, dilation, mirror, uv, uvScale, directions)
            )
    );

    /**
     * Unwraps a missing name to null and spreads the offset, dimensions and both UV pairs into the
     * positional factory; uvSize is the "uv_scale" pair, (1, 1) when absent.
     */
    @SuppressWarnings("deprecation")
    private static CubeDefinition createCuboidData(
            Optional<String> name, Vector3f offset, Vector3f dimensions,
            CubeDeformation dilation, boolean mirror, UVPair uv, UVPair uvSize,
            Set<Direction> directions
    ) {
        return CubeDefinitionAccess.automobility$create(
                name.orElse(null), uv.m_171612_(), uv.m_171613_(),
                offset.x(), offset.y(), offset.z(),
                dimensions.x(), dimensions.y(), dimensions.z(),
                dilation, mirror, uvSize.m_171612_(), uvSize.m_171613_(), directions
        );
    }

    /**
     * Each read of the CUBE_DEFINITION field inside createPartDefinitionCodec gets the enhanced
     * codec instead; reads of that field elsewhere are not affected.
     */
    @SuppressWarnings("deprecation")
    @Redirect(
            method = "createPartDefinitionCodec",
            at = @At(
                    value = "FIELD",
                    target = "Lio/github/foundationgames/automobility/forge/vendored/jsonem/serialization/JsonEMCodecs;CUBE_DEFINITION:Lcom/mojang/serialization/Codec;"
            ),
            remap = false
    )
    private static Codec<CubeDefinition> redirectCubeDefinition() {
        return ENHANCED_CUBE_DEFINITION;
    }
}
