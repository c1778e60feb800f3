package meldetec.client.model.gecko.frame.bicycle;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.animation.RenderContext;
import meldetec.client.model.gecko.DynamicGeckoAnimatable;
import meldetec.client.model.gecko.DynamicGeckoRenderer;

import net.minecraft.client.renderer.MultiBufferSource;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * Before drawing, turns the steering wheel on its Y axis and moves the pedals through BoneAnimator for the vehicle being
 * rendered (RenderContext); outside a vehicle render the bones keep their last pose.
 */
public class BicycleGeckoRenderer extends DynamicGeckoRenderer {
    public BicycleGeckoRenderer(BicycleGeckoModel model, BicycleGeckoAnimatable animatable) {
        super(model, animatable);
    }

    @Override
    public void preRender(PoseStack poseStack, DynamicGeckoAnimatable animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, float partialTick, int packedLight) {
        AutomobileEntity entity = RenderContext.current();
        if (entity != null) {
            BoneAnimator.applyY(model, entity);
        }
    }
}
