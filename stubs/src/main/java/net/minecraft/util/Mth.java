// Stand-in for Minecraft 1.20.1's Mth (SRG member names).
package net.minecraft.util;

public final class Mth {
    /** Wraps degrees into [-180, 180). */
    public static double m_14175_(double deg) {
        double d = deg % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float m_14179_(float t, float a, float b) {
        return a + t * (b - a);
    }
}
