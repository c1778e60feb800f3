// Stand-in for Minecraft 1.20.1's Shapes (SRG member names): shape construction and overlap tests.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    public static VoxelShape m_83040_() { return EMPTY; }

    public static VoxelShape m_83144_() { return BLOCK; }

    public static VoxelShape m_83064_(AABB box) { return new VoxelShape(List.of(box)); }

    /** Whether op(a, b) holds anywhere; op is taken to be AND, the only operation called. */
    public static boolean m_83157_(VoxelShape a, VoxelShape b, BooleanOp op) {
        for (AABB x : a.boxes) for (AABB y : b.boxes) if (x.m_82381_(y)) return true;
        return false;
    }
}
