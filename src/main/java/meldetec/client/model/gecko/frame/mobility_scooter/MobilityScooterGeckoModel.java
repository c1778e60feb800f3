package meldetec.client.model.gecko.frame.mobility_scooter;

import meldetec.MeldeTecMod;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * An empty colorId gives the uncolored texture mobility_scooter.png, "blue" gives
 * mobility_scooter_blue.png, as in MeldeTecFrames. Every color shares one geometry and animation.
 */
public class MobilityScooterGeckoModel extends GeoModel<MobilityScooterGeckoAnimatable> {
    private static final ResourceLocation GEO =
        MeldeTecMod.rl("geo/frame/mobility_scooter.geo.json");
    private static final ResourceLocation ANIMATION =
        MeldeTecMod.rl("animations/frame/mobility_scooter.animation.json");
    private final ResourceLocation texture;

    public MobilityScooterGeckoModel(String colorId) {
        this.texture = MeldeTecMod.rl("textures/entity/automobile/frame/mobility_scooter/mobility_scooter"
            + (colorId.isEmpty() ? "" : "_" + colorId) + ".png");
    }

    @Override
    public ResourceLocation getModelResource(MobilityScooterGeckoAnimatable animatable) {
        return GEO;
    }

    @Override
    public ResourceLocation getTextureResource(MobilityScooterGeckoAnimatable animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(MobilityScooterGeckoAnimatable animatable) {
        return ANIMATION;
    }
}
