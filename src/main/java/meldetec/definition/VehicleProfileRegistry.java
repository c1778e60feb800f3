package meldetec.definition;

import io.github.foundationgames.automobility.automobile.AutomobileFrame;

import java.util.HashMap;
import java.util.Map;

public final class VehicleProfileRegistry {
    /**
     * Frames absent from this map still get VehicleProfile.DEFAULT from get(). Use isRegistered()
     * to tell the two cases apart.
     */
    private static final Map<AutomobileFrame, VehicleProfile> PROFILES = new HashMap<>();

    private VehicleProfileRegistry() {}

    /**
     * Registering a frame also adds it to AutomobileFrame.REGISTRY, so this is also the path by
     * which the frame gets an id.
     */
    public static void register(AutomobileFrame frame, VehicleProfile profile) {
        PROFILES.put(frame, profile);

        // Also register the frame with Automobility's frame registry so its id can be looked up.
        AutomobileFrame.REGISTRY.register(frame);
    }

    public static VehicleProfile get(AutomobileFrame frame) {
        // A null or unknown frame never yields null; it yields DEFAULT.
        return frame == null ? VehicleProfile.DEFAULT : PROFILES.getOrDefault(frame, VehicleProfile.DEFAULT);
    }

    /** Returns {@code true} only if the frame was explicitly registered with a profile. */
    public static boolean isRegistered(AutomobileFrame frame) {
        return frame != null && PROFILES.containsKey(frame);
    }
}
