// Stand-in for Minecraft 1.20.1's Entity with Forge's additions (SRG member names): position,
// rotation, box, synched data, passengers, saving, and the overridable hooks the mod uses.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private EntityDimensions f_19815_;
    private double x, y, z;
    private float yRot, xRot;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private RemovalReason removalReason;
    private boolean shiftKeyDown, onGround;
    protected final SynchedEntityData f_19804_;
    public boolean f_19794_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19860_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19815_ = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0, 0, 0);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public void m_7350_(EntityDataAccessor<?> key) {}

    public EntityType<?> m_6095_() { return type; }

    public SynchedEntityData m_20088_() { return f_19804_; }

    public Level m_9236_() { return level; }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_146909_() { return xRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public AABB m_20191_() { return bb; }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 v) { this.deltaMovement = v; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = f_19815_.m_20384_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        m_6034_(x, y, z);
    }

    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    public void m_6210_() {
        this.f_19815_ = m_6972_(Pose.STANDING);
        m_6034_(x, y, z);
    }

    public AABB m_6921_() { return m_20191_(); }

    public float m_274421_() { return 0.6F; }

    public double m_6049_() { return 0.0; }

    public double m_6048_() { return f_19815_.f_20378_ * 0.75; }

    public float m_20270_(Entity o) { return (float) Math.sqrt(m_20280_(o)); }

    public double m_20280_(Entity o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_5997_(double dx, double dy, double dz) {
        this.deltaMovement = deltaMovement.m_82520_(dx, dy, dz);
    }

    /**
     * Always false in this stub; Minecraft returns the entity's saved invulnerable flag.
     */
    public boolean m_20147_() { return false; }

    public boolean m_20096_() { return onGround; }

    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean down) { this.shiftKeyDown = down; }

    public Component m_7755_() { return Component.m_237115_(type.m_20675_()); }

    /**
     * Only records the previous pitch; Minecraft's tick runs baseTick, which also updates old
     * positions, fire, water and portal state.
     */
    public void m_8119_() {
        this.f_19860_ = xRot;
    }

    /** A passenger's tick: its own tick, then the vehicle places it. */
    public void m_6083_() {
        this.deltaMovement = Vec3.f_82478_;
        m_8119_();
        if (vehicle != null) vehicle.m_19956_(this, Entity::m_6034_);
    }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean m_7337_(Entity other) { return vehicle == null || other.vehicle != vehicle; }

    // ----- passengers -----

    public Entity m_20202_() { return vehicle; }

    public List<Entity> m_20197_() { return List.copyOf(passengers); }

    public boolean m_20160_() { return !passengers.isEmpty(); }

    public boolean m_20363_(Entity e) { return passengers.contains(e); }

    public Entity m_146895_() { return passengers.isEmpty() ? null : passengers.get(0); }

    public LivingEntity m_6688_() { return null; }

    public boolean m_6109_() {
        return m_6688_() instanceof Player p ? p.m_7578_() : !level.m_5776_();
    }

    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public boolean m_7998_(Entity vehicle, boolean force) {
        // Only refuses this entity itself; Minecraft also refuses a vehicle whose chain of
        // vehicles leads back to this entity.
        if (vehicle == this.vehicle || vehicle == this) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (this.vehicle != null) m_8127_();
        if (this.vehicle != null) return false;
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        return true;
    }

    protected void m_20348_(Entity passenger) { passengers.add(passenger); }

    public void m_20351_(Entity passenger) { passengers.remove(passenger); }

    public void m_8127_() { m_6038_(); }

    /** Leaves the vehicle without the stopRiding hooks, as the client does on a server update. */
    public void m_6038_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.m_20351_(this);
        }
    }

    public void m_19956_(Entity passenger, MoveFunction move) {
        // Places the entity even if it is not a passenger of this one; Minecraft first checks
        // hasPassenger.
        move.m_20372_(passenger, x, y + m_6048_() + passenger.m_6049_(), z);
    }

    public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(x, bb.f_82292_, z); }

    // ----- lifetime -----

    public boolean m_213877_() { return removalReason != null; }

    public boolean m_6084_() { return !m_213877_(); }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (reason.destroy) m_8127_();
        m_20197_().forEach(Entity::m_8127_);
        level.removeEntity(this);
    }

    /** Forge: called when the entity joins a level. */
    public void onAddedToWorld() {}

    // ----- saving -----

    public CompoundTag m_20240_(CompoundTag tag) {
        // Writes flat X, Y, Z, YRot and XRot keys; Minecraft saves Pos, Motion and Rotation lists
        // along with air, fire and other state.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        if (tag.m_128403_("UUID")) this.uuid = tag.m_128342_("UUID");
        m_7378_(tag);
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false);

        final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        public boolean m_146965_() { return destroy; }
    }
}
