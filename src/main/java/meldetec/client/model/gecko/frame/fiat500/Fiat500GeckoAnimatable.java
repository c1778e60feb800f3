package meldetec.client.model.gecko.frame.fiat500;

import meldetec.client.model.gecko.DynamicGeckoAnimatable;

/** A bare animatable: the bones are moved by BoneAnimator in Fiat500GeckoRenderer. */
public class Fiat500GeckoAnimatable extends DynamicGeckoAnimatable {
}
