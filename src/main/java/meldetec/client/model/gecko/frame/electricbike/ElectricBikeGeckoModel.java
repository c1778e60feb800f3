package meldetec.client.model.gecko.frame.electricbike;

import meldetec.MeldeTecMod;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * The texture follows the frame id passed in, as in MeldeTecFrames: "electricbike_black" gives
 * textures/entity/automobile/frame/electricbike/electricbike_black.png. Every color shares one
 * geometry and animation.
 */
public class ElectricBikeGeckoModel extends GeoModel<ElectricBikeGeckoAnimatable> {
    private static final ResourceLocation GEO = MeldeTecMod.rl("geo/frame/electricbike.geo.json");
    private static final ResourceLocation ANIMATION =
        MeldeTecMod.rl("animations/frame/electricbike.animation.json");
    private final ResourceLocation texture;

    public ElectricBikeGeckoModel(String frameId) {
        this.texture = MeldeTecMod.rl("textures/entity/automobile/frame/electricbike/" + frameId + ".png");
    }

    @Override
    public ResourceLocation getModelResource(ElectricBikeGeckoAnimatable animatable) {
        return GEO;
    }

    @Override
    public ResourceLocation getTextureResource(ElectricBikeGeckoAnimatable animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(ElectricBikeGeckoAnimatable animatable) {
        return ANIMATION;
    }
}
