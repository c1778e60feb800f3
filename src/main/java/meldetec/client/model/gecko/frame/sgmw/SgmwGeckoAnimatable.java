package meldetec.client.model.gecko.frame.sgmw;

import meldetec.client.model.gecko.DynamicGeckoAnimatable;

/** A bare animatable: the bones are moved by BoneAnimator in SgmwGeckoRenderer. */
public class SgmwGeckoAnimatable extends DynamicGeckoAnimatable {
}
