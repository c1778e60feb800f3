package meldetec.client.model.gecko.frame;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import java.util.function.BiConsumer;

import meldetec.client.animation.RenderContext;
import meldetec.client.model.gecko.DynamicGeckoAnimatable;
import meldetec.client.model.gecko.DynamicGeckoModel;
import meldetec.client.model.gecko.DynamicGeckoRenderer;

import net.minecraft.client.renderer.MultiBufferSource;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * A frame's renderer: before drawing, it animates the bones with its BoneAnimator method for the
 * vehicle being rendered (RenderContext); outside a vehicle render the bones keep their last pose.
 */
public class FrameGeckoRenderer extends DynamicGeckoRenderer {
    private final BiConsumer<BakedGeoModel, AutomobileEntity> animator;

    public FrameGeckoRenderer(DynamicGeckoModel model, DynamicGeckoAnimatable animatable,
                              BiConsumer<BakedGeoModel, AutomobileEntity> animator) {
        super(model, animatable);
        this.animator = animator;
    }

    @Override
    public void preRender(PoseStack poseStack, DynamicGeckoAnimatable animatable, BakedGeoModel model,
                          MultiBufferSource bufferSource, float partialTick, int packedLight) {
        AutomobileEntity entity = RenderContext.current();
        if (entity != null) {
            animator.accept(model, entity);
        }
    }
}
