package meldetec.client.model.gecko.frame.bicycle;

import meldetec.MeldeTecMod;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * The texture follows the frame id passed in, as in MeldeTecFrames: "bicycle_red" gives
 * textures/entity/automobile/frame/bicycle/bicycle_red.png. Every color shares one geometry and
 * animation.
 */
public class BicycleGeckoModel extends GeoModel<BicycleGeckoAnimatable> {
    private static final ResourceLocation GEO = MeldeTecMod.rl("geo/frame/bicycle.geo.json");
    private static final ResourceLocation ANIMATION =
        MeldeTecMod.rl("animations/frame/bicycle.animation.json");
    private final ResourceLocation texture;

    public BicycleGeckoModel(String frameId) {
        this.texture = MeldeTecMod.rl("textures/entity/automobile/frame/bicycle/" + frameId + ".png");
    }

    @Override
    public ResourceLocation getModelResource(BicycleGeckoAnimatable animatable) {
        return GEO;
    }

    @Override
    public ResourceLocation getTextureResource(BicycleGeckoAnimatable animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(BicycleGeckoAnimatable animatable) {
        return ANIMATION;
    }
}
