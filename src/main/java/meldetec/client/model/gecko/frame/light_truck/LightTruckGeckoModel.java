package meldetec.client.model.gecko.frame.light_truck;

import meldetec.MeldeTecMod;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every animatable gets the same geometry, texture and animation.
 */
public class LightTruckGeckoModel extends GeoModel<LightTruckGeckoAnimatable> {
    private static final ResourceLocation GEO = MeldeTecMod.rl("geo/frame/light_truck.geo.json");
    private static final ResourceLocation ANIMATION =
        MeldeTecMod.rl("animations/frame/light_truck.animation.json");
    private static final ResourceLocation TEXTURE =
        MeldeTecMod.rl("textures/entity/automobile/frame/light_truck/light_truck.png");

    @Override
    public ResourceLocation getModelResource(LightTruckGeckoAnimatable animatable) {
        return GEO;
    }

    @Override
    public ResourceLocation getTextureResource(LightTruckGeckoAnimatable animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(LightTruckGeckoAnimatable animatable) {
        return ANIMATION;
    }
}
