package meldetec.client.model.gecko.frame.santanab2;

import meldetec.client.model.gecko.DynamicGeckoAnimatable;

/** A bare animatable: the bones are moved by BoneAnimator in Santanab2GeckoRenderer. */
public class Santanab2GeckoAnimatable extends DynamicGeckoAnimatable {
}
