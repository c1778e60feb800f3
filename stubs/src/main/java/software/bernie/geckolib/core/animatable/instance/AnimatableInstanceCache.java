// Stand-in for GeckoLib 4's AnimatableInstanceCache: the per-animatable state; here, none is kept.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableInstanceCache {
    public AnimatableInstanceCache(GeoAnimatable animatable) {}
}
