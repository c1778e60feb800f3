// Stand-in for GeckoLib 4's GeoModel: an animatable's resources; its geometry is read once per model.
package software.bernie.geckolib.model;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<ResourceLocation, BakedGeoModel> baked = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    /** A missing or malformed geo file throws a RuntimeException (and is read again next time). */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        // The cache here belongs to one model instance and is never cleared, so a resource reload
        // goes unseen; GeckoLib bakes every geo file into a shared cache on each reload.
        BakedGeoModel model = baked.get(location);
        if (model == null) {
            Resource resource = Minecraft.m_91087_().m_91098_().m_213713_(location)
                    .orElseThrow(() -> new RuntimeException("Missing geo model " + location));
            try (Reader reader = resource.m_215508_()) {
                model = new BakedGeoModel(JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject());
            } catch (IOException | RuntimeException e) {
                throw new RuntimeException("Unreadable geo model " + location, e);
            }
            baked.put(location, model);
        }
        return model;
    }
}
