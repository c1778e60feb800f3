// Stand-in for Minecraft 1.20.1's BlockState (SRG member names): a block with its collision shape.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final VoxelShape shape;

    public BlockState(VoxelShape shape) {
        this.shape = shape;
    }

    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return shape; }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return shape; }
}
