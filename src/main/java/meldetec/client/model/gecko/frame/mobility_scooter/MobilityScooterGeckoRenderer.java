package meldetec.client.model.gecko.frame.mobility_scooter;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.animation.RenderContext;

import net.minecraft.client.renderer.MultiBufferSource;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoObjectRenderer;

/**
 * Turns the handlebar bone "steering_wheel" on its Y axis and moves the pedals, through
 * BoneAnimator.applyY for the vehicle in RenderContext. Outside a vehicle render (no
 * current entity) the bones keep their last pose.
 */
public class MobilityScooterGeckoRenderer extends GeoObjectRenderer<MobilityScooterGeckoAnimatable> {
    public MobilityScooterGeckoRenderer(MobilityScooterGeckoModel model, MobilityScooterGeckoAnimatable animatable) {
        super(model);
        this.animatable = animatable;
    }

    @Override
    public void preRender(PoseStack poseStack, MobilityScooterGeckoAnimatable animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, float partialTick, int packedLight) {
        AutomobileEntity entity = RenderContext.current();
        if (entity != null) {
            BoneAnimator.applyY(model, entity);
        }
    }
}
