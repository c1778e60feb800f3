package meldetec.client.model.gecko.frame.electricbike;

import meldetec.client.model.gecko.DynamicGeckoAnimatable;

/** A bare animatable: the bones are moved by BoneAnimator in ElectricBikeGeckoRenderer. */
public class ElectricBikeGeckoAnimatable extends DynamicGeckoAnimatable {
}
