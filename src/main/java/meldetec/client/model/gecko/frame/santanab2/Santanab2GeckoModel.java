package meldetec.client.model.gecko.frame.santanab2;

import meldetec.MeldeTecMod;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every animatable gets the same geometry, texture and animation.
 */
public class Santanab2GeckoModel extends GeoModel<Santanab2GeckoAnimatable> {
    private static final ResourceLocation GEO = MeldeTecMod.rl("geo/frame/santanab2.geo.json");
    private static final ResourceLocation ANIMATION =
        MeldeTecMod.rl("animations/frame/santanab2.animation.json");
    private static final ResourceLocation TEXTURE =
        MeldeTecMod.rl("textures/entity/automobile/frame/santanab2/santanab2.png");

    @Override
    public ResourceLocation getModelResource(Santanab2GeckoAnimatable animatable) {
        return GEO;
    }

    @Override
    public ResourceLocation getTextureResource(Santanab2GeckoAnimatable animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(Santanab2GeckoAnimatable animatable) {
        return ANIMATION;
    }
}
