package meldetec.client.model.gecko.frame.santanab2;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.model.gecko.frame.FrameGeckoRenderer;

/**
 * Turns the steering wheel on its Z axis (coupled to Y and X) and moves the pedals, through
 * BoneAnimator.apply.
 */
public class Santanab2GeckoRenderer extends FrameGeckoRenderer {
    public Santanab2GeckoRenderer(Santanab2GeckoModel model, Santanab2GeckoAnimatable animatable) {
        super(model, animatable, BoneAnimator::apply);
    }
}
