package meldetec.client.model.gecko.frame.ae86;

import meldetec.MeldeTecMod;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every animatable gets the same geometry, texture and animation.
 */
public class Ae86GeckoModel extends GeoModel<Ae86GeckoAnimatable> {
    private static final ResourceLocation GEO = MeldeTecMod.rl("geo/frame/ae86.geo.json");
    private static final ResourceLocation ANIMATION =
        MeldeTecMod.rl("animations/frame/ae86.animation.json");
    private static final ResourceLocation TEXTURE =
        MeldeTecMod.rl("textures/entity/automobile/frame/ae86/ae86.png");

    @Override
    public ResourceLocation getModelResource(Ae86GeckoAnimatable animatable) {
        return GEO;
    }

    @Override
    public ResourceLocation getTextureResource(Ae86GeckoAnimatable animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(Ae86GeckoAnimatable animatable) {
        return ANIMATION;
    }
}
