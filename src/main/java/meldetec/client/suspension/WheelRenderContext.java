package meldetec.client.suspension;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Thread-local counter tracking which wheel is being rendered.
 */
@OnlyIn(Dist.CLIENT)
public final class WheelRenderContext {
    private static final ThreadLocal<Integer> CURRENT_WHEEL = ThreadLocal.withInitial(() -> 0);
    private static final int WRAP_LIMIT = 256;

    /**
     * Get the next wheel index and advance the counter.
     * The index wraps modulo the given wheel count.
     */
    public static int nextWheelIndex(int maxWheels) {
        // The counter is per thread, so renders on different threads do not share it.
        int v = CURRENT_WHEEL.get();
        // Resets at 256 to keep the counter bounded. The index sequence only continues unbroken
        // across the reset when maxWheels divides 256. maxWheels must be positive, or the modulo
        // throws.
        if (v >= WRAP_LIMIT) {
            CURRENT_WHEEL.set(0);
            v = 0;
        }
        int idx = v % maxWheels;
        CURRENT_WHEEL.set(v + 1);
        return idx;
    }

    /** Starts the count at wheel 0 again; called once per vehicle drawn, before its wheels. */
    public static void reset() {
        CURRENT_WHEEL.set(0);
    }

}
