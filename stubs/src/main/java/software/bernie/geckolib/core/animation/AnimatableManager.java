// Stand-in for GeckoLib 4's AnimatableManager: the stand-in runs no animation controllers.
package software.bernie.geckolib.core.animation;

public class AnimatableManager {
    /** What an animatable registers its controllers with; nothing is registered in the stand-in. */
    public static class ControllerRegistrar {}
}
