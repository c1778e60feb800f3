package meldetec.client.model.gecko.frame.light_truck;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.model.gecko.frame.FrameGeckoRenderer;

/**
 * Turns the steering wheel on its Z axis (coupled to Y and X) and moves the pedals, through
 * BoneAnimator.apply.
 */
public class LightTruckGeckoRenderer extends FrameGeckoRenderer {
    public LightTruckGeckoRenderer(LightTruckGeckoModel model, LightTruckGeckoAnimatable animatable) {
        super(model, animatable, BoneAnimator::apply);
    }
}
