// Stand-in for Minecraft 1.20.1's VoxelShape (SRG member names): a union of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = boxes;
    }

    public boolean m_83281_() { return boxes.isEmpty(); }

    public VoxelShape m_83216_(double x, double y, double z) {
        return new VoxelShape(boxes.stream().map(b -> b.m_82386_(x, y, z)).toList());
    }

    /** The bounds of all boxes; every caller checks first that the shape is not empty. */
    public AABB m_83215_() {
        return boxes.stream().reduce(AABB::m_82367_).get();
    }
}
