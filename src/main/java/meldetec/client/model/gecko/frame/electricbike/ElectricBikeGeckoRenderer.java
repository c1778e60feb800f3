package meldetec.client.model.gecko.frame.electricbike;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.model.gecko.frame.FrameGeckoRenderer;

/**
 * Turns the steering wheel on its Y axis and moves the pedals, through
 * BoneAnimator.applyY.
 */
public class ElectricBikeGeckoRenderer extends FrameGeckoRenderer {
    public ElectricBikeGeckoRenderer(ElectricBikeGeckoModel model, ElectricBikeGeckoAnimatable animatable) {
        super(model, animatable, BoneAnimator::applyY);
    }
}
