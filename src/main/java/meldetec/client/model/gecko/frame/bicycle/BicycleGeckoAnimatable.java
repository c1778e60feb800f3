package meldetec.client.model.gecko.frame.bicycle;

import meldetec.client.model.gecko.DynamicGeckoAnimatable;

/** A bare animatable: the bones are moved by BoneAnimator in BicycleGeckoRenderer. */
public class BicycleGeckoAnimatable extends DynamicGeckoAnimatable {
}
