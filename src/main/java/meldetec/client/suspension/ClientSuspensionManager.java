package meldetec.client.suspension;

import io.github.foundationgames.automobility.automobile.WheelBase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import meldetec.definition.VehicleProfile;
import meldetec.definition.VehicleProfileRegistry;
import meldetec.entity.MeldeTecEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Singleton that maps (entityId, wheelIndex) to a {@link WheelSuspension}.
 * Each client tick it samples terrain height at every wheel's world position
 * and drives the spring-damper simulation.
 */
@OnlyIn(Dist.CLIENT)
public class ClientSuspensionManager {
    private static final ClientSuspensionManager INSTANCE = new ClientSuspensionManager();

    /**
     * Keyed by wheelKey(entityId, wheelIndex). Every key's entity id must also be in
     * trackedEntities or cleanupMissing() drops it.
     */
    private final Map<Long, WheelSuspension> suspensions = new HashMap<>();
    private final Map<Integer, Float> chassisOffsets = new HashMap<>();
    private final Set<Integer> trackedEntities = new HashSet<>();

    private static final int MAX_SUSPENSIONS = 256;

    public static ClientSuspensionManager getInstance() {
        return INSTANCE;
    }

    // ─── Public API ───

    /** Tick suspension for all active MeldeTec entities near the player. */
    public void tickAll() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return;

        // Only vehicles within 64 blocks of the player's bounding box are simulated. This matches
        // the range used in cleanupMissing().
        List<MeldeTecEntity> entities =
                level.m_45976_(MeldeTecEntity.class,
                        mc.f_91074_.m_20191_().m_82400_(64.0));
        for (MeldeTecEntity mce : entities) {
            tick(mce);
        }
    }

    /** Tick suspension for a single entity. */
    public void tick(MeldeTecEntity entity) {
        int eid = entity.m_19879_();

        // Drops all state for a vehicle whose suspension is off, so render calls fall back to
        // offset 0 instead of a stale value.
        if (!isSuspensionActive(entity)) {
            trackedEntities.remove(eid);
            suspensions.keySet().removeIf(k -> (int) (k >> 8) == eid);
            chassisOffsets.remove(eid);
            return;
        }

        // count is at least 1 here because isSuspensionActive() requires wheelCount > 0. This
        // keeps the divisions below from dividing by zero.
        WheelBase wheelBase = entity.getFrame().model().wheelBase();
        int count = wheelBase.wheelCount;
        VehicleProfile profile = VehicleProfileRegistry.get(entity.getFrame());

        // Chassis center, including the entity's vertical displacement
        float yaw = entity.m_146908_();
        float vert = entity.getDisplacement().getVertical(1.0F);
        Vec3 center = entity.m_20182_().m_82520_(0, vert, 0);

        // Sample terrain at each wheel's world position
        float[] terrainHeights = new float[count];
        for (int i = 0; i < count; i++) {
            WheelBase.WheelPos pos = wheelBase.wheels[i];
            // Wheel offset in world space (local forward/right -> world horizontal)
            Vec3 localMount = new Vec3(pos.right() / 16.0, 0, pos.forward() / 16.0);
            Vec3 worldPoint = localMount.m_82524_(
                    (float) Math.toRadians(-yaw))
                    .m_82549_(center);

            terrainHeights[i] = sampleTerrainHeight(entity.m_9236_(), worldPoint);
        }

        // Compute chassis base height (average of all wheels)
        float avgTerrain = 0;
        for (float h : terrainHeights) avgTerrain += h;
        // Each wheel targets its height relative to the mean. For heights 64, 64.5, 64, 64.5 the
        // mean is 64.25, giving targets -0.25, +0.25, -0.25, +0.25.
        avgTerrain /= count;

        // Tick each wheel spring
        float totalOffset = 0;
        for (int i = 0; i < count; i++) {
            float diff = terrainHeights[i] - avgTerrain;
            long key = wheelKey(eid, i);
            // Springs are created lazily on the first active tick and start at rest.
            WheelSuspension sus = suspensions.computeIfAbsent(key, k -> new WheelSuspension());
            sus.tick(diff, profile.suspensionStiffness(), profile.suspensionDamping(), profile.suspensionTravel());
            totalOffset += sus.getOffset(1.0F);
        }

        // Stored at tickDelta 1.0, i.e. the newest wheel offsets, not an interpolated value.
        chassisOffsets.put(eid, totalOffset / count);
        trackedEntities.add(eid);
    }

    /** Get vertical visual offset for a specific wheel (call during render). */
    public float getWheelOffset(int entityId, int wheelIndex, float tickDelta) {
        WheelSuspension sus = suspensions.get(wheelKey(entityId, wheelIndex));
        return sus != null ? sus.getOffset(tickDelta) : 0f;
    }

    /** Get average vertical visual offset for the chassis (call during render). */
    public float getChassisOffset(int entityId, float tickDelta) {
        Float offset = chassisOffsets.get(entityId);
        // Vehicles with no stored offset render with a chassis offset of 0.
        return offset != null ? offset : 0f;
    }

    /** Remove entries for entities that no longer exist or are out of range. */
    public void cleanupMissing() {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) {
            suspensions.clear();
            chassisOffsets.clear();
            trackedEntities.clear();
            return;
        }
        double maxDistSq = 64.0 * 64.0 + 16.0; // 64 block radius + slight margin
        // trackedEntities must be pruned first, because the two removals below keep only ids still
        // tracked.
        trackedEntities.removeIf(id -> {
            Entity entity = level.m_6815_(id);
            if (entity == null) return true;
            return entity.m_20280_(mc.f_91074_) > maxDistSq;
        });
        suspensions.keySet().removeIf(key -> {
            int id = (int) (key >> 8);
            return !trackedEntities.contains(id);
        });
        chassisOffsets.keySet().removeIf(id -> !trackedEntities.contains(id));
    }

    // ─── Internal ───

    private static long wheelKey(int entityId, int wheelIndex) {
        return ((long) entityId << 8) | (wheelIndex & 0xFF);
    }

    /**
     * Suspension only activates for MeldeTec vehicles with a defined wheel base.
     * Regular Automobility vehicles return {@code VehicleProfile.DEFAULT}, so we
     * explicitly check registry membership first.
     */
    private static boolean isSuspensionActive(MeldeTecEntity entity) {
        if (!VehicleProfileRegistry.isRegistered(entity.getFrame())) return false;
        VehicleProfile profile = VehicleProfileRegistry.get(entity.getFrame());
        if (!profile.suspensionEnabled()) return false;
        return entity.getFrame().model().wheelBase().wheelCount > 0;
    }

    /**
     * Approximate top-surface Y of block support at the given world position.
     * Returns the highest point of the shape's bounding box (handles partial blocks).
     */
    private static float sampleTerrainHeight(Level level, Vec3 pos) {
        BlockPos bp = BlockPos.m_274446_(pos);
        VoxelShape shape = level.m_8055_(bp).m_60812_(level, bp);

        if (shape.m_83281_()) {
            return bp.m_123342_(); // no collision — use block floor
        }

        // Use the local shape's max Y for the top surface (handles slabs, stairs, etc.)
        AABB bounds = shape.m_83215_();
        return (float) (bp.m_123342_() + bounds.f_82292_);
    }
}
