// Stand-in for Minecraft 1.20.1's Blocks: air, a full block and a bottom slab.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;

public class Blocks {
    public static final BlockState AIR = new BlockState(Shapes.m_83040_());
    public static final BlockState STONE = new BlockState(Shapes.m_83144_());
    public static final BlockState SLAB = new BlockState(Shapes.m_83064_(new AABB(0, 0, 0, 1, 0.5, 1)));
}
