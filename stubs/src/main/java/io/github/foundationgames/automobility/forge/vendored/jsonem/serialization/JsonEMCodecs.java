// Stand-in for Automobility's vendored JsonEM JsonEMCodecs: codecs for JSON entity models (layers, parts, cubes).
package io.github.foundationgames.automobility.forge.vendored.jsonem.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.foundationgames.automobility.forge.vendored.jsonem.util.UVPairComparable;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.CubeDefinition;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.model.geom.builders.PartPose;
import net.minecraft.client.model.geom.builders.UVPair;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

public final class JsonEMCodecs {
    public static final Codec<Vector3f> VECTOR3F = Codec.FLOAT.listOf().comapFlatMap(
            l -> l.size() == 3 ? DataResult.success(new Vector3f(l.get(0), l.get(1), l.get(2)))
                    : DataResult.error(() -> "Expected 3 numbers: " + l),
            v -> List.of(v.x, v.y, v.z));

    /** A number (all axes) or [x, y, z]. */
    public static final Codec<CubeDeformation> CUBE_DEFORMATION = new Codec<>() {
        public <T> DataResult<Pair<CubeDeformation, T>> decode(DynamicOps<T> ops, T in) {
            if (ops.getValue(in) instanceof Number n) {
                return DataResult.success(Pair.of(new CubeDeformation(n.floatValue()), in));
            }
            return VECTOR3F.decode(ops, in).map(p -> Pair.of(new CubeDeformation(p.getFirst().x, p.getFirst().y,
                    p.getFirst().z), in));
        }
    };

    /** [u, v], read as a UVPairComparable. */
    public static final Codec<UVPair> UV_PAIR = Codec.FLOAT.listOf().comapFlatMap(
            l -> l.size() == 2 ? DataResult.success(new UVPairComparable(l.get(0), l.get(1)))
                    : DataResult.error(() -> "Expected 2 numbers: " + l),
            p -> List.of(p.m_171612_(), p.m_171613_()));

    /** A cube with all six faces. */
    public static final Codec<CubeDefinition> CUBE_DEFINITION = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.optionalFieldOf("name").forGetter(c -> Optional.ofNullable(c.automobility$name())),
            VECTOR3F.fieldOf("offset").forGetter(CubeDefinition::automobility$offset),
            VECTOR3F.fieldOf("dimensions").forGetter(CubeDefinition::automobility$dimensions),
            CUBE_DEFORMATION.optionalFieldOf("dilation", CubeDeformation.f_171458_)
                    .forGetter(CubeDefinition::automobility$dilation),
            Codec.BOOL.optionalFieldOf("mirror", false).forGetter(CubeDefinition::automobility$mirror),
            UV_PAIR.fieldOf("uv").forGetter(CubeDefinition::automobility$uv),
            UV_PAIR.optionalFieldOf("uv_scale", new UVPairComparable(1, 1))
                    .forGetter(CubeDefinition::automobility$uvScale)
    ).apply(i, (name, o, d, dilation, mirror, uv, scale) -> new CubeDefinition(name.orElse(null), uv.m_171612_(),
            uv.m_171613_(), o.x, o.y, o.z, d.x, d.y, d.z, dilation, mirror, scale.m_171612_(), scale.m_171613_(),
            EnumSet.allOf(Direction.class))));

    /** "origin" and "rotation" (radians), each [x, y, z], zero when absent. */
    public static final Codec<PartPose> PART_POSE = RecordCodecBuilder.create(i -> i.group(
            VECTOR3F.optionalFieldOf("origin", new Vector3f()).forGetter(p -> new Vector3f(p.x(), p.y(), p.z())),
            VECTOR3F.optionalFieldOf("rotation", new Vector3f())
                    .forGetter(p -> new Vector3f(p.xRot(), p.yRot(), p.zRot()))
    ).apply(i, (o, r) -> new PartPose(o.x, o.y, o.z, r.x, r.y, r.z)));

    private static final Codec<int[]> TEXTURE_SIZE = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("width").forGetter(s -> s[0]),
            Codec.INT.fieldOf("height").forGetter(s -> s[1])
    ).apply(i, (w, h) -> new int[]{w, h}));

    /** {"texture": {"width", "height"}, "bones": {name: part}} */
    public static final Codec<LayerDefinition> LAYER_DEFINITION = RecordCodecBuilder.create(i -> i.group(
            TEXTURE_SIZE.fieldOf("texture").forGetter(l -> new int[]{l.textureWidth(), l.textureHeight()}),
            mapOf(JsonEMCodecs::createPartDefinitionCodec).fieldOf("bones")
                    .forGetter(l -> l.mesh().m_171576_().children())
    ).apply(i, (size, bones) -> {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().children().putAll(bones);
        return LayerDefinition.m_171565_(mesh, size[0], size[1]);
    }));

    /**
     * A part: optional "transform", "cuboids" and "children" (name: part). It reads CUBE_DEFINITION itself and
     * is called while decoding, never from the static initialiser, so a mixin can redirect that read.
     */
    public static Codec<PartDefinition> createPartDefinitionCodec() {
        Codec<List<CubeDefinition>> cuboids = CUBE_DEFINITION.listOf();
        return RecordCodecBuilder.create(i -> i.group(
                PART_POSE.optionalFieldOf("transform", new PartPose(0, 0, 0, 0, 0, 0))
                        .forGetter(PartDefinition::pose),
                cuboids.optionalFieldOf("cuboids", List.of()).forGetter(PartDefinition::cubes),
                mapOf(JsonEMCodecs::createPartDefinitionCodec).optionalFieldOf("children", Map.of())
                        .forGetter(PartDefinition::children)
        ).apply(i, PartDefinition::new));
    }

    /** An object of name: value, in order; the value codec is made when decoding. */
    private static <V> Codec<Map<String, V>> mapOf(Supplier<Codec<V>> values) {
        return new Codec<>() {
            public <T> DataResult<Pair<Map<String, V>, T>> decode(DynamicOps<T> ops, T in) {
                Map<String, T> entries = ops.getMap(in);
                if (entries == null) return DataResult.error(() -> "Not an object: " + in);
                Codec<V> codec = values.get();
                Map<String, V> out = new LinkedHashMap<>();
                for (Map.Entry<String, T> e : entries.entrySet()) {
                    DataResult<Pair<V, T>> r = codec.decode(ops, e.getValue());
                    if (r.error().isPresent()) return DataResult.error(() -> e.getKey() + ": " + r.error().get());
                    out.put(e.getKey(), r.result().get().getFirst());
                }
                return DataResult.success(Pair.of(out, in));
            }
        };
    }
}
