package meldetec.client.model.gecko.frame.light_truck;

import meldetec.client.model.gecko.DynamicGeckoAnimatable;

/** A bare animatable: the bones are moved by BoneAnimator in LightTruckGeckoRenderer. */
public class LightTruckGeckoAnimatable extends DynamicGeckoAnimatable {
}
