// Stand-in for Minecraft 1.20.1's EntityDimensions (SRG member names): width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    public final float f_20377_;
    public final float f_20378_;

    private EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    /**
     * Minecraft's marks these scalable; this stub records no such flag.
     */
    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height); }

    public AABB m_20384_(double x, double y, double z) {
        double w = f_20377_ / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + f_20378_, z + w);
    }
}
