/*
 * A vehicle entity that is also a 54-slot container. When its frame has a VehicleProfile in
 * VehicleProfileRegistry, it replaces the base automobile's behaviour: seating, passenger
 * placement, dismount, driver choice, input filtering, collision, interaction, culling box, body
 * roll and saving. Otherwise nearly every override hands straight back to super. SeatManager and
 * HitboxManager both wrap this entity and hold its seat and hitbox state. Each tick runs seat
 * reconciliation, the dimension check and the culling update first, then super.m_8119_, then body
 * roll, any deferred m_6210_ call, and finally hitbox sync.
 */
package meldetec.entity;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.AutomobileWheel;
import io.github.foundationgames.automobility.entity.AutomobileEntity;
import io.github.foundationgames.automobility.entity.AutomobilityEntities;
import io.github.foundationgames.automobility.item.AutomobileInteractable;
import io.github.foundationgames.automobility.item.AutomobilityItems;
import io.github.foundationgames.automobility.util.duck.CollisionArea;
import io.github.foundationgames.automobility.util.network.ClientPackets;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.ParametersAreNonnullByDefault;

import meldetec.MeldeTecMod;
import meldetec.client.animation.BoneAnimator;
import meldetec.definition.VehicleProfile;
import meldetec.definition.VehicleProfileRegistry;
import meldetec.mixin.EntityAccessor;
import meldetec.network.ActionBarMessagePacket;
import meldetec.network.MeldeTecNetwork;
import meldetec.util.BodyRollCalculator;
import meldetec.util.BodyRollStateStore;
import meldetec.util.MeldeTecSoundManager;

import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

@MethodsReturnNonnullByDefault
@ParametersAreNonnullByDefault
public class MeldeTecEntity extends AutomobileEntity implements Container {
    // 背包容量：54格（6行x9列）
    private static final int INVENTORY_SIZE = 54;
    /**
     * Read by isLocked. Only setLocked writes it, and only where m_5776_ is false, so clients see
     * the value through f_19804_.
     */
    private static final EntityDataAccessor<Boolean> LOCKED = SynchedEntityData.m_135353_(MeldeTecEntity.class, EntityDataSerializers.f_135035_);
    /**
     * A negative value means no limit, because toggleSpeedLimit treats any value >= 0 as an active
     * limit and writes -1 to clear it.
     */
    private static final EntityDataAccessor<Float> SPEED_LIMIT = SynchedEntityData.m_135353_(MeldeTecEntity.class, EntityDataSerializers.f_135029_);
    // 各座位乘客实体 ID，-1 表示空位
    static final List<EntityDataAccessor<Integer>> TRACKED_SEATS = List.of(
            SynchedEntityData.m_135353_(MeldeTecEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(MeldeTecEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(MeldeTecEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(MeldeTecEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(MeldeTecEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(MeldeTecEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(MeldeTecEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(MeldeTecEntity.class, EntityDataSerializers.f_135028_));

    /**
     * Written by m_7380_ and read by m_7378_ only for registered frames, and spilled into the
     * world by m_142687_ when the vehicle is removed that way.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(INVENTORY_SIZE, ItemStack.f_41583_);
    /**
     * Both managers take this entity in their constructor and act on its passengers and hitboxes,
     * so they share its state.
     */
    private final SeatManager seatManager = new SeatManager(this);
    private final HitboxManager hitboxManager = new HitboxManager(this);
    // 标记下一次 tick 是否需要调用 refreshDimensions()
    private boolean dimensionsNeedRefresh = false;
    /**
     * Set by m_7378_ and read in onAddedToWorld to choose between adopting saved hitboxes and
     * spawning new ones.
     */
    private boolean loadedFromNbt = false;
    private float prevYawForRotate = 0;
    /**
     * Counts client ticks while the frame is unregistered. syncRetryRequested caps the sync
     * request at one, and onAddedToWorld resets both fields.
     */
    private int emptyFrameTicks = 0;
    private boolean syncRetryRequested = false;
    private static final int COMPONENT_SYNC_RETRY_TICKS = 100;

    // ===== 车身侧倾状态 =====
    private float bodyRoll = 0.0f;
    /**
     * Smoothing state for updateBodyRoll, carried across ticks. groundTickCounter stays in 0..5,
     * steeringHoldTicks in 0..20 and parkingTicks in 0..10.
     */
    private float smoothedSteering = 0.0f;
    private float prevSteering = 0.0f;
    private int groundTickCounter = 0;
    private int steeringHoldTicks = 0;
    private int parkingTicks = 0;

    public MeldeTecEntity(EntityType<?> type, Level world) {
        super(type, world);
    }

    public MeldeTecEntity(Level world) {
        this(MeldeTecEntities.MELDETEC_ENTITY.get(), world);
    }

    /**
     * After super.m_8097_, adds LOCKED as false, SPEED_LIMIT as -1 and each of the eight
     * TRACKED_SEATS entries as -1 to f_19804_. This is why a new vehicle starts unlocked,
     * unlimited and with every seat empty.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(LOCKED, false);
        this.f_19804_.m_135372_(SPEED_LIMIT, -1.0f);
        for (EntityDataAccessor<Integer> key : TRACKED_SEATS) {
            this.f_19804_.m_135372_(key, -1);
        }
    }

    // ===== 帧类型判断 =====

    boolean usesMeldeTecSystems() {
        // Nearly every override below checks this first and falls back to super when it is false.
        return VehicleProfileRegistry.isRegistered(getFrame());
    }

    VehicleProfile getProfile() {
        // Within this class it is reached only after usesMeldeTecSystems has returned true, so a
        // profile exists for the frame.
        return VehicleProfileRegistry.get(getFrame());
    }

    // ===== 座位管理代理方法 =====
    // Delegate seating API to SeatManager; callers outside this class use these entity-level methods.

    public int getSeatIndex(Entity entity) {
        return seatManager.getSeatIndex(entity);
    }

    public int getVisualSeatIndex(@Nullable Entity entity) {
        return seatManager.getVisualSeatIndex(entity);
    }

    @Nullable
    public Entity getSeatPassenger(int seat) {
        return seatManager.getSeatPassenger(seat);
    }

    public boolean cycleSeat(Player player) {
        // Unregistered frames report false without touching the seat manager.
        if (!usesMeldeTecSystems()) return false;
        return seatManager.cycleSeat(player);
    }

    // ===== 多座位乘坐位置覆盖 =====
    // 按乘客所在座位的偏移计算世界坐标：
    //   worldPos = vehicle + rotY(-yaw) * rotX(-pitch) * rotZ(-roll) * seatOffset

    public void snapPassengerToSeat(Entity entity) {
        // Reuses the m_19956_ override with Entity::m_6034_ as the move function, so the passenger
        // is placed at its computed seat position. Entities that are not riding this vehicle are
        // ignored.
        if (!usesMeldeTecSystems() || entity == null || entity.m_20202_() != this) return;
        this.m_19956_(entity, Entity::m_6034_);
    }

    @Override
    public void m_19956_(Entity entity, Entity.MoveFunction callback) {
        if (!usesMeldeTecSystems()) {
            super.m_19956_(entity, callback);
            return;
        }
        // The seat offset is turned by roll first, then pitch, on the vehicle's own axes, then by
        // yaw, each negated and converted from degrees with 0.017453292 (π/180). For example, a
        // yaw of 90 becomes about -1.5708 radians. The height is the vehicle position plus body
        // displacement, the passenger's own m_6049_ offset, and m_6048_ added to the seat's y.
        int seatIdx = getVisualSeatIndex(entity);
        var seat = seatManager.getSeat(seatIdx);
        var pos = seat.pos();
        float cummPitch = getDisplacement().getAngularX(1);
        float cummRoll = getDisplacement().getAngularZ(1);
        float cummV = getDisplacement().getVertical(1);
        var passengerPos = m_20182_()
                .m_82520_(0.0, cummV + entity.m_6049_(), 0.0)
                .m_82549_(new Vec3(pos.f_82479_, m_6048_() + pos.f_82480_, pos.f_82481_)
                        .m_82535_(-cummRoll * 0.017453292F)
                        .m_82496_(-cummPitch * 0.017453292F)
                        .m_82524_(-m_146908_() * 0.017453292F));
        // The move is handed to the callback rather than applied here, so callers decide how the
        // position is set.
        callback.m_20372_(entity, passengerPos.f_82479_, passengerPos.f_82480_, passengerPos.f_82481_);
    }

    // ===== 下车位置代理方法 =====
    // m_7688_ 是 getDismountLocationForPassenger 的混淆映射。
    // 检测左右两侧哪边可站人，两边都不行才退回车顶中心点。
    @Override
    public Vec3 m_7688_(LivingEntity livingEntity) {
        // Unregistered frames keep the base dismount point.
        if (!usesMeldeTecSystems()) return super.m_7688_(livingEntity);
        return calculateDismountLocation(livingEntity);
    }

    // ===== 组件更新 =====
    // setComponents is the hook point for dimension updates; called whenever frame/wheel/engine are assigned.

    @Override
    public void setComponents(AutomobileFrame frame, AutomobileWheel wheels, AutomobileEngine engine) {
        // super runs first, so getFrame() and the profile lookup below see the newly assigned
        // frame. A null frame stops here.
        super.setComponents(frame, wheels, engine);
        if (frame == null) return;
        if (usesMeldeTecSystems()) {
            // 尺寸与 profile 不同则更新，并标记在 tick 中调用 refreshDimensions()
            var dim = getProfile().dimensions();
            var self = (EntityAccessor) this;
            var current = self.getDimensions();
            // Only width and height are compared. A change sets the stored dimensions now and
            // defers m_6210_ to the next m_8119_.
            if (dim.f_20377_ != current.f_20377_ || dim.f_20378_ != current.f_20378_) {
                self.setDimensions(dim);
                dimensionsNeedRefresh = true;
            }
            hitboxManager.updateCullingBox();
        }
    }

    @Override
    public void onAddedToWorld() {
        // Gives a re-added entity a fresh 100-tick window for the one-shot component sync request.
        emptyFrameTicks = 0;
        syncRetryRequested = false;
        if (usesMeldeTecSystems()) {
            // Only where f_46443_ is false, and only when the manager holds no hitboxes, so adding
            // the entity again never doubles them.
            if (!m_9236_().f_46443_ && hitboxManager.isEmpty()) {
                // NBT-loaded entities adopt their existing hitboxes; fresh spawns create new ones.
                if (loadedFromNbt) {
                    hitboxManager.adoptExistingHitboxes();
                } else {
                    hitboxManager.spawnHitboxes();
                }
            }
            hitboxManager.updateCullingBox();
        }
        super.onAddedToWorld();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Roll state is keyed by identity hash and written only where m_5776_ is true, so it is
        // removed on that side too. The inventory goes to Containers.m_19002_ at the block
        // position only when the vehicle is destroyed: one unloaded or moved keeps its items and
        // hitboxes in its save.
        if (m_9236_().m_5776_()) {
            BodyRollStateStore.remove(System.identityHashCode(this));
            BoneAnimator.cleanup(this);
        }
        // Hitboxes are removed for any frame when the reason qualifies, but only registered frames
        // spill their items.
        if (!m_9236_().f_46443_ && reason.m_146965_()) {
            hitboxManager.removeHitboxes();
            if (usesMeldeTecSystems()) {
                Containers.m_19002_(m_9236_(), m_20183_(), this);
            }
        }
        super.m_142687_(reason);
    }

    // ===== 驾驶员查询 =====

    @Override
    @Nullable
    public Entity m_146895_() {
        // Seat 0's occupant wins, then the first entry of m_20197_, and with no passengers the
        // result is null.
        if (!usesMeldeTecSystems()) return super.m_146895_();
        Entity driver = getSeatPassenger(0);
        if (driver != null) return driver;
        var passengers = m_20197_();
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    @Override
    @Nullable
    public LivingEntity m_6688_() {
        // Picks the same entity as m_146895_, but anything that is not a LivingEntity yields null.
        if (!usesMeldeTecSystems()) return super.m_6688_();
        Entity entity = getSeatPassenger(0);
        if (entity == null) {
            var passengers = m_20197_();
            entity = passengers.isEmpty() ? null : passengers.get(0);
        }
        return entity instanceof LivingEntity living ? living : null;
    }

    // ===== 可控性 =====

    @Override
    public boolean m_6109_() {
        if (!usesMeldeTecSystems()) return super.m_6109_();
        // Where m_5776_ is false it is always true. Otherwise it is true only for a Player driver
        // for whom m_7578_ holds and who sits in visual seat 0.
        if (!m_9236_().m_5776_()) return true;
        return m_6688_() instanceof Player p && p.m_7578_()
                && getVisualSeatIndex(p) == 0;
    }

    @Override
    public boolean hasSpaceForPassengers() {
        if (!usesMeldeTecSystems()) return super.hasSpaceForPassengers();
        // Capacity is the profile's seat count. For example, 4 seats with 3 riders gives true and
        // with 4 gives false.
        return m_20197_().size() < getProfile().seats().size();
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        if (!usesMeldeTecSystems()) return super.m_7310_(passenger);
        // With no passengers m_6688_ is null, so while locked every newcomer is refused. Only the
        // current driver passes.
        if (isLocked() && passenger != m_6688_()) return false;
        return hasSpaceForPassengers();
    }

    // ===== 锁定 / 限速 =====

    public boolean isLocked() {
        return this.f_19804_.m_135370_(LOCKED);
    }

    public void setLocked(boolean locked) {
        // Runs only where m_5776_ is false. It plays the lock sound and sends the action-bar text
        // to players within 64 blocks, passengers included.
        if (!m_9236_().m_5776_()) {
            this.f_19804_.m_135381_(LOCKED, locked);
            MeldeTecSoundManager.playLockSound(this);
            Component msg = Component.m_237115_(locked ? "message.meldetec.locked" : "message.meldetec.unlocked");
            forNearbyPlayers(64, false, p -> MeldeTecNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> p), new ActionBarMessagePacket(msg)));
        }
    }

    public void toggleLock() {
        setLocked(!isLocked());
    }

    public float getSpeedLimit() {
        return this.f_19804_.m_135370_(SPEED_LIMIT);
    }

    public void setSpeedLimit(float s) {
        // Only where m_5776_ is false. Client calls are dropped.
        if (!m_9236_().m_5776_()) {
            this.f_19804_.m_135381_(SPEED_LIMIT, s);
        }
    }

    public void toggleSpeedLimit() {
        float s = getSpeedLimit();
        // Toggles between off and the current speed. At an effective speed of 0.8 the limit
        // becomes 0.8, and the next toggle writes -1. Math.max keeps the limit from going below 0.
        if (s >= 0.0f) {
            setSpeedLimit(-1.0f);
        } else {
            setSpeedLimit(Math.max(0.0f, (float) getEffectiveSpeed()));
        }
    }

    @Override
    public void m_20351_(Entity remover) {
        // Computed before super.m_20351_ so it reflects the seat the remover held beforehand. A
        // locked vehicle unlocks when its player driver leaves.
        boolean wasDriver = getSeatIndex(remover) == 0;
        super.m_20351_(remover);
        if (!m_9236_().m_5776_() && isLocked() && remover instanceof Player && wasDriver) {
            setLocked(false);
        }
    }

    @Override
    public boolean engineRunning() {
        if (!usesMeldeTecSystems()) return super.engineRunning();
        // Runs while boosting or while any driver is present, whatever the throttle.
        return this.getBoostTimer() > 0 || this.m_6688_() != null;
    }

    // ===== 远程输入 =====
    // Only the driver in seat 0 may steer; other players' inputs are stripped.

    @Override
    public void provideClientInput(boolean throttle, boolean brake, boolean left, boolean right, boolean boost) {
        if (!usesMeldeTecSystems()) {
            super.provideClientInput(throttle, brake, left, right, boost);
            return;
        }
        // The same test as m_6109_: a Player driver for whom m_7578_ holds, in visual seat 0.
        if (m_6688_() instanceof Player driver) {
            if (driver.m_7578_() && this.getVisualSeatIndex(driver) == 0) {
                super.provideClientInput(throttle, brake, left, right, boost);
                return;
            }
        }
        // Non-driver: strip all inputs
        super.provideClientInput(false, false, false, false, false);
    }

    // ===== 周围玩家查询 =====

    @Override
    public void forNearbyPlayers(int distance, boolean onlyPassengers, Consumer<ServerPlayer> consumer) {
        if (!usesMeldeTecSystems()) {
            super.forNearbyPlayers(distance, onlyPassengers, consumer);
            return;
        }
        Entity driver = m_6688_();
        for (Player player : m_9236_().m_6907_()) {
            // onlyPassengers skips only the driver. Other players are kept if they are strictly
            // closer than distance and are ServerPlayer instances.
            if (onlyPassengers && player == driver) continue;
            if (player.m_20182_().m_82554_(m_20182_()) < distance
                    && player instanceof ServerPlayer server) {
                consumer.accept(server);
            }
        }
    }

    /**
     * Counts calls only for registered frames. Its parity decides which calls scan.
     */
    private int collisionScanTick = 0;

    @Override
    public void accumulateCollisionAreas(Collection<CollisionArea> areas) {
        if (!usesMeldeTecSystems()) {
            super.accumulateCollisionAreas(areas);
            return;
        }

        // 降频优化：每 2 tick 扫描一次，减少性能开销
        collisionScanTick++;
        // Odd counts return without adding anything, so every other call contributes no areas.
        if (collisionScanTick % 2 != 0) {
            return;
        }

        // Entity-vs-vehicle collision: expand bbox by 3 blocks to collect nearby entities.
        m_9236_().m_6443_(Entity.class, m_20191_().m_82377_(3, 3, 3),
                e -> e != this && e.m_20202_() != this && !(e instanceof HitboxEntity hb && hb.getAutomobile() == this) && !m_20363_(e))
                .forEach(e -> areas.add(CollisionArea.entity(e)));
    }

    @Override
    public void runOverEntities(Vec3 velocity) {
        if (!usesMeldeTecSystems()) {
            super.runOverEntities(velocity);
            return;
        }

        var box = m_20191_();
        // The search box is moved ahead by half the velocity. The knockback is (velocity + 0.1 up)
        // × 3, so a velocity of (0.2, 0, 0) pushes by (0.6, 0.3, 0).
        box = box.m_82383_(velocity.m_82490_(0.5D));
        var add = velocity.m_82520_(0, 0.1, 0).m_82490_(3);
        for (var e : m_9236_().m_142425_(EntityTypeTest.m_156916_(Entity.class), box, e -> e != this && e.m_20202_() != this && !m_20363_(e))) {
            // Entities where m_20147_ holds and non-living entities are skipped. Damage is
            // getHSpeed() × 10, applied only if a damage source is present.
            if (e.m_20147_() || !(e instanceof LivingEntity living) || e.m_20202_() == this) continue;
            AutomobilityEntities.automobileDamageSource(m_9236_())
                    .ifPresent(dmg -> living.m_6469_(dmg, getHSpeed() * 10));
            e.m_5997_(add.f_82479_, add.f_82480_, add.f_82481_);
        }
    }

    // ===== 渲染/碰撞包围盒 =====

    // 直接返回 EntityAccessor.getDimensions() 中的当前尺寸
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Ignores the pose and returns whatever setComponents or updateDimensionsForFrame last
        // stored.
        return ((EntityAccessor) this).getDimensions();
    }

    @Override
    public AABB m_6921_() {
        if (!usesMeldeTecSystems()) return super.m_6921_();
        // 返回 hitboxManager 的 cullingBox，无效时回退到 super
        var cullingBox = hitboxManager.getCullingBox();
        // An extent of zero or less in m_82362_ or m_82376_ means the box is not usable yet.
        if (cullingBox.m_82362_() <= 0 || cullingBox.m_82376_() <= 0) {
            // hitboxes not yet spawned — fall through to default
            return getBoundingBoxForCullingFallback();
        }
        return cullingBox;
    }

    AABB getBoundingBoxForCullingFallback() {
        return super.m_6921_();
    }

    @Override
    public boolean m_7337_(Entity entity) {
        if (!usesMeldeTecSystems()) return super.m_7337_(entity);
        // Keeps the vehicle from colliding with its own hitbox parts.
        if (entity instanceof HitboxEntity hitbox && hitbox.getAutomobile() == this) {
            return false;
        }
        return super.m_7337_(entity);
    }

    // ===== 交互 =====
    // m_6096_ 是 Entity.interact 的混淆映射。

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Checks run in order: crowbar, then the m_6144_ chest branch, then AutomobileInteractable
        // items, then m_20363_, then lock, full and boarding. The first match returns.
        if (!usesMeldeTecSystems()) return super.m_6096_(player, hand);
        ItemStack heldItem = player.m_21120_(hand);

        // 撬棍破坏交互
        if (heldItem.m_150930_(AutomobilityItems.CROWBAR.require())) {
            // angle is the direction from vehicle to player in degrees, and yaw is the vehicle yaw
            // minus it, wrapped by Mth.m_14175_. A negative yaw tries the front attachment first,
            // otherwise the rear. With neither present the whole vehicle is destroyed.
            double angle = Math.atan2(player.m_20189_() - m_20189_(), player.m_20185_() - m_20185_());
            angle = Math.toDegrees(angle);
            double yaw = Mth.m_14175_(m_146908_() - angle);
            var frontAtt = getFrontAttachment();
            var rearAtt = getRearAttachment();
            if (yaw < 0.0) {
                if (frontAtt != null && !frontAtt.type.isEmpty()) {
                    // The flag is !m_7500_, so it differs for players where m_7500_ holds.
                    destroyFrontAttachment(!player.m_7500_());
                    playHitSound(getHeadPos());
                    return InteractionResult.m_19078_(m_9236_().f_46443_);
                } else if (rearAtt != null && !rearAtt.type.isEmpty()) {
                    destroyRearAttachment(!player.m_7500_());
                    playHitSound(rearAtt.pos());
                    return InteractionResult.m_19078_(m_9236_().f_46443_);
                }
            } else {
                if (rearAtt != null && !rearAtt.type.isEmpty()) {
                    destroyRearAttachment(!player.m_7500_());
                    playHitSound(rearAtt.pos());
                    return InteractionResult.m_19078_(m_9236_().f_46443_);
                } else if (frontAtt != null && !frontAtt.type.isEmpty()) {
                    destroyFrontAttachment(!player.m_7500_());
                    playHitSound(getHeadPos());
                    return InteractionResult.m_19078_(m_9236_().f_46443_);
                }
            }
            destroyAutomobile(!player.m_7500_(), Entity.RemovalReason.KILLED);
            playHitSound(m_20182_());
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        // While locked only the driver gets through. Frames whose id path contains "bicycle" or
        // "electricbike" get no chest and return PASS.
        if (player.m_6144_()) {
            if (isLocked() && player != m_6688_()) {
                if (!m_9236_().m_5776_()) player.m_5661_(Component.m_237115_("message.meldetec.locked"), true);
                return InteractionResult.PASS;
            }
            var frameId = getFrame().getId().m_135815_();
            if (!frameId.contains("bicycle") && !frameId.contains("electricbike")) {
                if (!m_9236_().m_5776_()) {
                    // The player is cast to ServerPlayer, which relies on this running only where
                    // m_5776_ is false. The menu uses this entity as its container.
                    NetworkHooks.openScreen(
                            (ServerPlayer) player,
                            new SimpleMenuProvider(
                                    (id, inv, ply) -> ChestMenu.m_39246_(id, inv, this),
                                    m_7755_()
                            )
                    );
                }
                return InteractionResult.SUCCESS;
            }
            return InteractionResult.PASS;
        }

        // Held AutomobileInteractable items take over before any boarding logic.
        if (heldItem.m_41720_() instanceof AutomobileInteractable interactable) {
            return interactable.interactAutomobile(heldItem, player, hand, this);
        }

        if (m_20363_(player)) return InteractionResult.PASS;

        if (isLocked()) {
            if (!m_9236_().m_5776_()) player.m_5661_(Component.m_237115_("message.meldetec.locked"), true);
            return InteractionResult.PASS;
        } else if (!hasSpaceForPassengers()) {
            // 座位满时踢出第一个非玩家乘客
            var passengers = this.m_20197_();
            // Only non-player passengers are kicked. If every rider is a Player, the result is
            // PASS and nothing changes.
            Entity toKick = passengers.stream()
                    .filter(e -> !(e instanceof Player))
                    .findFirst()
                    .orElse(null);
            if (toKick != null) {
                if (!m_9236_().m_5776_()) {
                    toKick.m_8127_();
                    seatManager.setSeatPassenger(-1, null);
                }
                // 踢出后让当前玩家进入空出的座位
                if (!m_9236_().m_5776_()) player.m_7998_(this, true);
                // The ride call happens only where m_5776_ is false, but both sides return the
                // same m_19078_ result.
                return InteractionResult.m_19078_(m_9236_().m_5776_());
            }
            return InteractionResult.PASS;
        } else {
            if (!m_9236_().m_5776_()) {
                // The search starts at seat 0, so the driver seat is filled first. If no seat is
                // free, the player still rides without an assignment.
                int emptySeat = seatManager.findFirstEmptySeat(0);
                if (emptySeat >= 0) seatManager.setSeatPassenger(emptySeat, player);
                player.m_7998_(this, true);
            }
            return InteractionResult.m_19078_(m_9236_().m_5776_());
        }
    }

    /** 颠簸音效：bicycle 替换默认音效，其余走 super。 */
    @Override
    public void bounce() {
        if (usesMeldeTecSystems()) {
            var path = getFrame().getId().m_135815_();
            // Only frames whose path starts with "bicycle_" get this sound, at volume 50. The
            // pitch is 1 + 0.1 × (random − 0.5), so a draw of 0.7 gives 1.02.
            if (path.startsWith("bicycle_")) {
                m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(),
                        SoundEvent.m_262824_(MeldeTecMod.rl("bicycle")),
                        SoundSource.AMBIENT, 50, 1 + 0.1f * (m_9236_().f_46441_.m_188501_() - 0.5f), true);
                return;
            }
        }
        super.bounce();
    }

    // ===== TICK =====

    @Override
    public void m_8119_() {
        if (!usesMeldeTecSystems()) {
            // Client-side one-shot retry: request a component sync if the frame is still unregistered after the timeout.
            if (m_9236_().f_46443_ && !syncRetryRequested) {
                emptyFrameTicks++;
                if (emptyFrameTicks >= COMPONENT_SYNC_RETRY_TICKS) {
                    syncRetryRequested = true;
                    ClientPackets.requestSyncAutomobileComponentsPacket(this);
                }
            }
            super.m_8119_();
            return;
        }
        // MeldeTec seat reconciliation runs before super.tick().
        seatManager.reconcileSeatAssignments();

        // m_6210_ (refreshDimensions) 仅在尺寸变更时调用一次
        updateDimensionsForFrame();
        // AABB 模式：更新 cullingBox
        hitboxManager.updateCullingBox();
        // Seat, dimension and culling updates run before super.m_8119_, body roll after it so it
        // sees this tick's motion and steering, and hitbox sync last so the hitboxes follow the
        // final position.
        prevYawForRotate = m_146908_();
        super.m_8119_();
        updateBodyRoll();
        // m_6210_ runs at most once per dimension change, after the tick's movement.
        if (dimensionsNeedRefresh) {
            // Deferred dimension refresh after the tick.
            m_6210_();
            dimensionsNeedRefresh = false;
        }
        hitboxManager.syncHitboxes();
    }

    // ===== Container 接口实现 =====
    // MeldeTec entities expose the 54-slot inventory to vanilla chest menus.

    @Override
    public int m_6643_() {
        // A fixed 54 slots, matching the chest menu opened by m_39246_.
        return INVENTORY_SIZE;
    }

    @Override
    public boolean m_7983_() {
        // Empty only if every slot's stack reports m_41619_.
        for (ItemStack stack : this.items) {
            if (!stack.m_41619_()) return false;
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return this.items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        // ContainerHelper takes up to amount items out of the slot's stack.
        return ContainerHelper.m_18969_(this.items, slot, amount);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return ContainerHelper.m_18966_(this.items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        this.items.set(slot, stack);
        // The stack is stored first and then shrunk in place, so the slot holds the capped count.
        if (stack.m_41613_() > this.m_6893_()) {
            stack.m_41764_(this.m_6893_());
        }
        this.m_6596_();
    }

    @Override
    public void m_6596_() {
        // No-op, inventory is saved via m_7380_/m_7378_
    }

    @Override
    public boolean m_6542_(Player player) {
        // Locking also makes open chest menus invalid, along with distance 8 or more or the
        // vehicle no longer passing m_6084_.
        return this.m_6084_()
                && player.m_20270_(this) < 8.0
                && !isLocked();
    }

    @Override
    public void m_6211_() {
        this.items.clear();
    }

    public boolean hasInventory() {
        return false;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // Every slot accepts every item.
        return true;
    }

    // ===== 内部方法 =====

    // 当帧尺寸与 profile 不同时更新尺寸；仅在尺寸实际改变时才标记需要刷新。
    private void updateDimensionsForFrame() {
        // Runs every tick but sets the refresh flag only when width or height actually differs, so
        // m_6210_ is not called on unchanged ticks.
        var dim = getProfile().dimensions();
        var self = (EntityAccessor) this;
        var current = self.getDimensions();
        if (dim.f_20377_ != current.f_20377_
                || dim.f_20378_ != current.f_20378_) {
            self.setDimensions(dim);
            dimensionsNeedRefresh = true;
        }
    }

    // ===== 下车位置计算 =====

    private Vec3 calculateDismountLocation(Entity passenger) {
        AABB vehicleBox = m_20191_();
        // The offset is half the box's m_82362_ plus one block, so a 2.4-wide box gives 2.2. The
        // two candidates sit on either side of the yaw line: at yaw 0, the right point is toward
        // −x and the left toward +x.
        double distance = vehicleBox.m_82362_() / 2.0 + 1.0;
        float yawRad = m_146908_() * 0.017453292F;
        Vec3 rightPos = m_20182_().m_82520_(
                -Math.cos(yawRad) * distance, 0, -Math.sin(yawRad) * distance);
        Vec3 leftPos = m_20182_().m_82520_(
                Math.cos(yawRad) * distance, 0, Math.sin(yawRad) * distance);

        // Each side is tested by moving the passenger's own box to the candidate point and
        // checking it with m_45756_.
        boolean rightSafe = m_9236_().m_45756_(passenger,
                passenger.m_20191_().m_82383_(rightPos.m_82546_(passenger.m_20182_())));
        boolean leftSafe = m_9236_().m_45756_(passenger,
                passenger.m_20191_().m_82383_(leftPos.m_82546_(passenger.m_20182_())));

        if (rightSafe && leftSafe) {
            double rd = passenger.m_20182_().m_82554_(rightPos);
            double ld = passenger.m_20182_().m_82554_(leftPos);
            // When both sides fit, the nearer one wins, and ties (within rounding) go to the left.
            return ld <= rd + 1.0E-6 ? leftPos : rightPos;
        } else if (rightSafe) {
            return rightPos;
        } else if (leftSafe) {
            return leftPos;
        }
        // With neither side usable, the point is the vehicle's x and z at the box's f_82292_.
        return new Vec3(m_20185_(), vehicleBox.f_82292_, m_20189_());
    }

    // ===== 车身侧倾更新 =====

    private void updateBodyRoll() {
        // Runs only where m_5776_ holds, which matches where m_142687_ clears the stored roll.
        if (!m_9236_().m_5776_()) return;

        if (!m_20160_()) {
            // 无乘客：只用停车倾角，不应用转向倾角
            if (getProfile().parkingTiltEnabled()) {
                bodyRoll = BodyRollCalculator.smoothRoll(bodyRoll, 12.0f,
                        BodyRollCalculator.SteeringState.NONE, false);
                BodyRollStateStore.put(System.identityHashCode(this), bodyRoll);
            } else {
                BodyRollStateStore.remove(System.identityHashCode(this));
            }
            return;
        }

        // --- 有乘客时：完整侧倾计算 ---
        boolean onGround = m_20096_();
        if (onGround) {
            // Hysteresis for airtime. From a full count of 5, the first two airborne ticks (4 and
            // 3) still exceed 2, so effects continue; the third tick (2) stops them.
            groundTickCounter = Math.min(groundTickCounter + 1, 5);
        } else {
            groundTickCounter = Math.max(groundTickCounter - 1, 0);
        }

        Vec3 mot = m_20184_();
        float weight = getFrame().weight();
        double speed = BodyRollCalculator.getSpeed(mot);
        float rawSteering = getSteering(1.0f);

        smoothedSteering = BodyRollCalculator.smoothSteeringInput(smoothedSteering, rawSteering);

        // Steering past 0.1 builds hold by 1 per tick, up to 20. Releasing it drains 2 per tick.
        if (Math.abs(rawSteering) > 0.1f) {
            steeringHoldTicks = Math.min(steeringHoldTicks + 1, 20);
        } else {
            steeringHoldTicks = Math.max(steeringHoldTicks - 2, 0);
        }

        BodyRollCalculator.SteeringState steerState =
                BodyRollCalculator.determineSteeringState(rawSteering, prevSteering, steeringHoldTicks);

        boolean directionChanging = BodyRollCalculator.isDirectionChanging(rawSteering, smoothedSteering);
        boolean isParking = BodyRollCalculator.isParking(speed, rawSteering);

        if (isParking) {
            // Parking must last more than 5 net ticks before the vehicle counts as stationary.
            // Each non-parking tick takes one off.
            parkingTicks = Math.min(parkingTicks + 1, 10);
        } else {
            parkingTicks = Math.max(parkingTicks - 1, 0);
        }

        boolean shouldApplyEffects = onGround || groundTickCounter > 2;
        boolean stationary = parkingTicks > 5;

        float targetRoll = 0.0f;
        // The target stays 0 when airborne or stationary, so roll then eases back toward level
        // through smoothRoll.
        if (shouldApplyEffects && !stationary) {
            targetRoll = BodyRollCalculator.calcTargetRoll(speed, rawSteering, smoothedSteering, weight);
        }

        bodyRoll = BodyRollCalculator.smoothRoll(bodyRoll, targetRoll, steerState, directionChanging);

        // Snaps residual roll under 1 to exactly 0 while stationary.
        if (stationary && Math.abs(bodyRoll) < 1.0f) {
            bodyRoll = 0.0f;
        }

        BodyRollStateStore.put(System.identityHashCode(this), bodyRoll);
        // Stored last so the next tick's determineSteeringState compares against this tick's raw
        // input.
        prevSteering = rawSteering;
    }

    // ===== NBT 序列化 =====

    @Override
    public void m_7378_(CompoundTag nbt) {
        // usesMeldeTecSystems is checked after super.m_7378_ has run, so it uses the frame as it
        // stands after that call.
        super.m_7378_(nbt);
        if (usesMeldeTecSystems()) {
            ContainerHelper.m_18980_(nbt, this.items);
            seatManager.readNBT(nbt);
            loadedFromNbt = true;
        }
    }

    @Override
    public void m_7380_(CompoundTag nbt) {
        // Mirrors m_7378_. Items and seats are saved only for registered frames.
        super.m_7380_(nbt);
        if (usesMeldeTecSystems()) {
            ContainerHelper.m_18973_(nbt, this.items);
            seatManager.writeNBT(nbt);
        }
    }
}
