package meldetec.client.model.gecko.frame.ae86;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.model.gecko.frame.FrameGeckoRenderer;

/**
 * Turns the steering wheel on its Z axis (coupled to Y and X) and moves the pedals, through
 * BoneAnimator.apply.
 */
public class Ae86GeckoRenderer extends FrameGeckoRenderer {
    public Ae86GeckoRenderer(Ae86GeckoModel model, Ae86GeckoAnimatable animatable) {
        super(model, animatable, BoneAnimator::apply);
    }
}
