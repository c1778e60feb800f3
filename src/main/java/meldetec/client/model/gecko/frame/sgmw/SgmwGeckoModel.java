package meldetec.client.model.gecko.frame.sgmw;

import meldetec.MeldeTecMod;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Every animatable gets the same geometry, texture and animation.
 */
public class SgmwGeckoModel extends GeoModel<SgmwGeckoAnimatable> {
    private static final ResourceLocation GEO = MeldeTecMod.rl("geo/frame/sgmw.geo.json");
    private static final ResourceLocation ANIMATION =
        MeldeTecMod.rl("animations/frame/sgmw.animation.json");
    private static final ResourceLocation TEXTURE =
        MeldeTecMod.rl("textures/entity/automobile/frame/sgmw/sgmw.png");

    @Override
    public ResourceLocation getModelResource(SgmwGeckoAnimatable animatable) {
        return GEO;
    }

    @Override
    public ResourceLocation getTextureResource(SgmwGeckoAnimatable animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SgmwGeckoAnimatable animatable) {
        return ANIMATION;
    }
}
