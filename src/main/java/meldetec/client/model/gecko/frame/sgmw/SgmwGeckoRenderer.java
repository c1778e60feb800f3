package meldetec.client.model.gecko.frame.sgmw;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.model.gecko.frame.FrameGeckoRenderer;

/**
 * Turns the steering wheel on its Z axis (coupled to Y and X) and moves the pedals, through
 * BoneAnimator.apply.
 */
public class SgmwGeckoRenderer extends FrameGeckoRenderer {
    public SgmwGeckoRenderer(SgmwGeckoModel model, SgmwGeckoAnimatable animatable) {
        super(model, animatable, BoneAnimator::apply);
    }
}
