package meldetec.client.model.gecko.frame.bicycle;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.model.gecko.frame.FrameGeckoRenderer;

/**
 * Turns the steering wheel on its Y axis and moves the pedals, through
 * BoneAnimator.applyY.
 */
public class BicycleGeckoRenderer extends FrameGeckoRenderer {
    public BicycleGeckoRenderer(BicycleGeckoModel model, BicycleGeckoAnimatable animatable) {
        super(model, animatable, BoneAnimator::applyY);
    }
}
