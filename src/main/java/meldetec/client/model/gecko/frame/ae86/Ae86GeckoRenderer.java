package meldetec.client.model.gecko.frame.ae86;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.animation.RenderContext;

import net.minecraft.client.renderer.MultiBufferSource;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoObjectRenderer;

/**
 * Turns the steering wheel on its Z axis (coupled to Y and X) and moves the pedals, through
 * BoneAnimator.apply for the vehicle in RenderContext. Outside a vehicle render (no
 * current entity) the bones keep their last pose.
 */
public class Ae86GeckoRenderer extends GeoObjectRenderer<Ae86GeckoAnimatable> {
    public Ae86GeckoRenderer(Ae86GeckoModel model, Ae86GeckoAnimatable animatable) {
        super(model);
        this.animatable = animatable;
    }

    @Override
    public void preRender(PoseStack poseStack, Ae86GeckoAnimatable animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, float partialTick, int packedLight) {
        AutomobileEntity entity = RenderContext.current();
        if (entity != null) {
            BoneAnimator.apply(model, entity);
        }
    }
}
