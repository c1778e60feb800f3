// Stand-in for GeckoLib 4's RenderUtils: the render clock, in ticks (20 a second) since class load.
package software.bernie.geckolib.util;

public final class RenderUtils {
    private static final long START = System.nanoTime();

    private RenderUtils() {}

    public static double getCurrentTick() {
        return (System.nanoTime() - START) / 50_000_000d;
    }
}
