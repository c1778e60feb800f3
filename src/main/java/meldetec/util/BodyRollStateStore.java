/*
 * Keeps one roll value per integer identity hash code in a static map; missing keys read as 0, and
 * entries persist until remove is called.
 */
package meldetec.util;

import java.util.HashMap;
import java.util.Map;

public class BodyRollStateStore {
    private static final Map<Integer, Float> ROLL_MAP = new HashMap<>();

    public static void put(int identityHashCode, float roll) {
        ROLL_MAP.put(identityHashCode, roll);
    }

    public static float get(int identityHashCode) {
        return ROLL_MAP.getOrDefault(identityHashCode, 0.0F);
    }

    public static void remove(int identityHashCode) {
        ROLL_MAP.remove(identityHashCode);
    }
}
