package meldetec.mixin;

import io.github.foundationgames.automobility.entity.AutomobileEntity;
import io.github.foundationgames.automobility.util.duck.CollisionArea;

import java.util.HashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Replaces {@code AutomobileEntity.collisionStateTick()}.
 *
 * <p>Each block in range is tested on its own against the ground, floor and wall probe
 * shapes with an AND-overlap check, so separate blocks are never merged into one shape.</p>
 */
@Mixin(value = AutomobileEntity.class, remap = false)
public abstract class AutomobileEntityCollisionMixin {

    @Shadow(remap = false) private boolean wasOnGround;
    @Shadow(remap = false) private boolean automobileOnGround;

    @Shadow(remap = false) private boolean isFloorDirectlyBelow;
    @Shadow(remap = false) private boolean touchingWall;
    @Shadow(remap = false) private Vec3 lastVelocity;

    @Unique private final BlockPos.MutableBlockPos meldetec$mutablePos = new BlockPos.MutableBlockPos();
    @Unique private final HashSet<CollisionArea> meldetec$collisionAreas = new HashSet<>();

    /**
     * Full replacement of {@code collisionStateTick()}.
     *
     * <p>Marked {@code @Overwrite} so that Mixin replaces the original method entirely.</p>
     */
    @Overwrite(remap = false)
    public void collisionStateTick() {
        AutomobileEntity self = (AutomobileEntity)(Object)this;

        // The previous tick's result is saved before every flag is reset.
        this.wasOnGround = this.automobileOnGround;
        this.automobileOnGround = false;

        this.isFloorDirectlyBelow = false;
        this.touchingWall = false;

        AABB wholeBox = self.m_20191_();
        // A slab 0.04 deep directly under the box, same footprint.
        AABB groundBox = new AABB(
                wholeBox.f_82288_, wholeBox.f_82289_ - 0.04, wholeBox.f_82290_,
                wholeBox.f_82291_, wholeBox.f_82289_, wholeBox.f_82293_);
        // Half the sum of the two values, then times 0.94; values 2 and 3 give 2.35, inset from
        // each side.
        double horizontalLength = (wholeBox.m_82362_() + wholeBox.m_82385_()) * 0.5;
        horizontalLength *= 0.94;
        AABB floorBox = new AABB(
                wholeBox.f_82288_ + horizontalLength, wholeBox.f_82289_ - 0.05, wholeBox.f_82290_ + horizontalLength,
                wholeBox.f_82291_ - horizontalLength, wholeBox.f_82289_, wholeBox.f_82293_ - horizontalLength);
        // Grown by 0.05 and moved toward lastVelocity with a 0.12 factor.
        AABB wallBox = wholeBox.m_82406_(0.05).m_82383_(
                this.lastVelocity.m_82541_().m_82490_(0.12));

        // The scan range is padded 0.17 sideways (the wall probe's 0.05 growth and 0.12 shift), 0.2
        // below, and 0.2 plus the step height above, so every probe fits inside.
        BlockPos a = BlockPos.m_274561_(wholeBox.f_82288_ - 0.17, wholeBox.f_82289_ - 0.2, wholeBox.f_82290_ - 0.17);
        BlockPos b = BlockPos.m_274561_(wholeBox.f_82291_ + 0.17, wholeBox.f_82292_ + 0.2 + self.m_274421_(), wholeBox.f_82293_ + 0.17);

        VoxelShape groundShape = Shapes.m_83064_(groundBox);
        VoxelShape floorShape = Shapes.m_83064_(floorBox);
        VoxelShape wallShape  = Shapes.m_83064_(wallBox);
        // stepCheckWall: wallBox shifted up by the step height so we can detect whether
        // there is a wall-like obstacle that the car cannot step over.
        VoxelShape stepCheckWall = wallShape.m_83216_(0, self.m_274421_() - 0.05, 0);

        boolean touchingWallLoose = false;
        boolean noStepAvailable   = false;

        CollisionContext ctx = CollisionContext.m_82750_(self);

        // If this check fails, no block is tested and only entity areas can set the ground flag.
        if (self.m_9236_().m_46832_(a, b)) {
            // One instance is reused for every block instead of allocating a position per block.
            BlockPos.MutableBlockPos mutable = this.meldetec$mutablePos;

            for (int x = a.m_123341_(); x <= b.m_123341_(); x++) {
                for (int y = a.m_123342_(); y <= b.m_123342_(); y++) {
                    for (int z = a.m_123343_(); z <= b.m_123343_(); z++) {
                        mutable.m_122178_(x, y, z);
                        BlockState blockState = self.m_9236_().m_8055_(mutable);
                        // The shape is offset by the block position so it shares coordinates with
                        // the probe shapes.
                        VoxelShape blockShape = blockState
                                .m_60742_(self.m_9236_(), mutable, ctx)
                                .m_83216_(mutable.m_123341_(), mutable.m_123342_(), mutable.m_123343_());

                        // AND-overlap test of this block's shape against each probe shape
                        this.automobileOnGround |= Shapes.m_83157_(blockShape, groundShape, BooleanOp.f_82689_);
                        this.isFloorDirectlyBelow |= Shapes.m_83157_(blockShape, floorShape, BooleanOp.f_82689_);
                        touchingWallLoose |= Shapes.m_83157_(blockShape, wallShape, BooleanOp.f_82689_);
                        noStepAvailable   |= Shapes.m_83157_(blockShape, stepCheckWall, BooleanOp.f_82689_);
                    }
                }
            }
        }

        // A wall counts only if the raised probe is blocked too; an obstacle within step height is
        // not a wall.
        this.touchingWall = touchingWallLoose && noStepAvailable;

        // Collision areas of other entities
        HashSet<CollisionArea> areas = this.meldetec$collisionAreas;
        // The set is reused across ticks, so clearing it drops last tick's areas.
        areas.clear();
        self.accumulateCollisionAreas(areas);
        // Entity areas affect only the ground flag, never floor or wall.
        this.automobileOnGround |= areas.stream().anyMatch(area -> area.boxIntersects(groundBox));
    }
}
