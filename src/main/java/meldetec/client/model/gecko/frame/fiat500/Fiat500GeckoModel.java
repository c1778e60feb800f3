package meldetec.client.model.gecko.frame.fiat500;

import meldetec.MeldeTecMod;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every animatable gets the same geometry, texture and animation.
 */
public class Fiat500GeckoModel extends GeoModel<Fiat500GeckoAnimatable> {
    private static final ResourceLocation GEO = MeldeTecMod.rl("geo/frame/fiat500.geo.json");
    private static final ResourceLocation ANIMATION =
        MeldeTecMod.rl("animations/frame/fiat500.animation.json");
    private static final ResourceLocation TEXTURE =
        MeldeTecMod.rl("textures/entity/automobile/frame/fiat500/fiat500.png");

    @Override
    public ResourceLocation getModelResource(Fiat500GeckoAnimatable animatable) {
        return GEO;
    }

    @Override
    public ResourceLocation getTextureResource(Fiat500GeckoAnimatable animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(Fiat500GeckoAnimatable animatable) {
        return ANIMATION;
    }
}
