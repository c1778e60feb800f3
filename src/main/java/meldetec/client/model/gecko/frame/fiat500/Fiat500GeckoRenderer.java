package meldetec.client.model.gecko.frame.fiat500;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.model.gecko.frame.FrameGeckoRenderer;

/**
 * Turns the steering wheel on its Z axis (coupled to Y and X) and moves the pedals, through
 * BoneAnimator.apply.
 */
public class Fiat500GeckoRenderer extends FrameGeckoRenderer {
    public Fiat500GeckoRenderer(Fiat500GeckoModel model, Fiat500GeckoAnimatable animatable) {
        super(model, animatable, BoneAnimator::apply);
    }
}
