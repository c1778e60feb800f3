package meldetec.client.model.gecko.frame.mobility_scooter;

import meldetec.client.animation.BoneAnimator;
import meldetec.client.model.gecko.frame.FrameGeckoRenderer;

/**
 * Turns the steering wheel on its Y axis and moves the pedals, through
 * BoneAnimator.applyY.
 */
public class MobilityScooterGeckoRenderer extends FrameGeckoRenderer {
    public MobilityScooterGeckoRenderer(MobilityScooterGeckoModel model, MobilityScooterGeckoAnimatable animatable) {
        super(model, animatable, BoneAnimator::applyY);
    }
}
