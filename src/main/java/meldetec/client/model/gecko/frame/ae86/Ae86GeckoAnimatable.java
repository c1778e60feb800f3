package meldetec.client.model.gecko.frame.ae86;

import meldetec.client.model.gecko.DynamicGeckoAnimatable;

/** A bare animatable: the bones are moved by BoneAnimator in Ae86GeckoRenderer. */
public class Ae86GeckoAnimatable extends DynamicGeckoAnimatable {
}
