package meldetec.client.model.gecko.frame.mobility_scooter;

import meldetec.client.model.gecko.DynamicGeckoAnimatable;

/** A bare animatable: the bones are moved by BoneAnimator in MobilityScooterGeckoRenderer. */
public class MobilityScooterGeckoAnimatable extends DynamicGeckoAnimatable {
}
