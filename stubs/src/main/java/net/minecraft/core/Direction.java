// Stand-in for Minecraft 1.20.1's Direction (SRG member names): the six block faces.
package net.minecraft.core;

public enum Direction {
    DOWN("down", -1), UP("up", -1), NORTH("north", 180), SOUTH("south", 0), WEST("west", 90), EAST("east", 270);

    private final String name;
    private final float yRot;

    Direction(String name, float yRot) {
        this.name = name;
        this.yRot = yRot;
    }

    /** The direction with that lower-case name, or null. */
    public static Direction m_122402_(String name) {
        for (Direction d : values()) if (d.name.equals(name)) return d;
        return null;
    }

    public String m_122433_() { return name; }

    /** Yaw in degrees of a horizontal direction (south 0, west 90, north 180, east 270). */
    public float m_122435_() { return yRot < 0 ? 0 : yRot; }

    /** The horizontal direction nearest to a yaw in degrees. */
    public static Direction m_122364_(double yaw) {
        int i = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return new Direction[]{SOUTH, WEST, NORTH, EAST}[i];
    }
}
