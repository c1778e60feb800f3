/*
 * Keeps a physics-free entity at a fixed offset (ORIGIN) in a parent AutomobileEntity's local
 * space, sized by WIDTH and HEIGHT. The parent's numeric id, the offset and the size are synced
 * data, so clients receive them, while the parent's UUID stays on the server and is saved to NBT.
 * On each update the entity resolves its parent by id and checks the UUID. On the server it falls
 * back to a UUID lookup, and it discards itself after too many updates without a parent or once
 * the parent is no longer alive. With a live parent, syncPosition moves it through
 * MeldeTecTransformUtil. Outside position packets are ignored.
 */
package meldetec.entity;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import java.util.UUID;

import meldetec.definition.VehicleProfile;
import meldetec.util.MeldeTecTransformUtil;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class HitboxEntity extends Entity {
    /**
     * Holds the parent's numeric entity id; -1 until set, per m_8097_.
     */
    public static final EntityDataAccessor<Integer> AUTOMOBILE = SynchedEntityData.m_135353_(
            HitboxEntity.class,
            EntityDataSerializers.f_135028_
    );
    public static final EntityDataAccessor<Vector3f> ORIGIN = SynchedEntityData.m_135353_(
            HitboxEntity.class,
            EntityDataSerializers.f_268676_
    );
    public static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.m_135353_(
            HitboxEntity.class,
            EntityDataSerializers.f_135029_
    );
    public static final EntityDataAccessor<Float> HEIGHT = SynchedEntityData.m_135353_(
            HitboxEntity.class,
            EntityDataSerializers.f_135029_
    );

    private EntityDimensions size;
    private int missingTicks = 0;
    private static final int MAX_MISSING_TICKS = 100; // ~5 seconds at 20 tps
    /**
     * Stays null for instances built by the type factory until a saved tag supplies it; while
     * null, getAutomobile accepts any AutomobileEntity with the matching id.
     */
    private UUID automobileUUID; // used for disambiguation across server restart

    public HitboxEntity(Level level, AutomobileEntity automobile, VehicleProfile.Hitbox hitbox) {
        super(MeldeTecEntities.HITBOX.get(), level);
        this.automobileUUID = automobile.m_20148_();
        this.f_19804_.m_135381_(AUTOMOBILE, automobile.m_19879_());
        this.f_19804_.m_135381_(ORIGIN, new Vector3f(
                (float) hitbox.origin().m_7096_(),
                (float) hitbox.origin().m_7098_(),
                (float) hitbox.origin().m_7094_()
        ));
        this.f_19804_.m_135381_(WIDTH, hitbox.width());
        this.f_19804_.m_135381_(HEIGHT, hitbox.height());
        this.size = EntityDimensions.m_20395_(hitbox.width(), hitbox.height());
        this.f_19794_ = true; // no physics
    }

    /**
     * Factory constructor; its 1 × 0.66 size matches the synced defaults, and m_7378_ or m_7350_
     * replaces it once real values arrive.
     */
    public HitboxEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.size = EntityDimensions.m_20395_(1.0F, 0.66F);
        this.f_19794_ = true; // no physics
    }

    public AutomobileEntity getAutomobile() {
        Entity entity = this.m_9236_().m_6815_(this.f_19804_.m_135370_(AUTOMOBILE));
        // A numeric id can later belong to another entity, so when a UUID is known, a match by id
        // alone is rejected.
        if (entity instanceof AutomobileEntity auto
                && (this.automobileUUID == null || auto.m_20148_().equals(this.automobileUUID))) {
            return auto;
        }
        return null;
    }

    /**
     * Updates this hitbox's world position based on the parent entity's transform.
     * Call this after the parent entity has moved.
     */
    public void syncPosition(AutomobileEntity auto) {
        // ORIGIN is in vehicle-local space; it is read from synced data on every call, so a new
        // value applies at the next sync.
        Vec3 pos = MeldeTecTransformUtil.localPosToWorldSpace(auto, new Vec3(
                this.f_19804_.m_135370_(ORIGIN).x(), this.f_19804_.m_135370_(ORIGIN).y(), this.f_19804_.m_135370_(ORIGIN).z()));

        double nx = pos.m_7096_();
        double ny = pos.m_7098_();
        double nz = pos.m_7094_();

        // The exact comparison skips unchanged positions. When the position does change,
        // f_19790_–f_19792_ receive the old coordinates before the move.
        if (nx != this.m_20185_() || ny != this.m_20186_() || nz != this.m_20189_()) {
            this.f_19790_ = this.m_20185_();
            this.f_19791_ = this.m_20186_();
            this.f_19792_ = this.m_20189_();
            this.m_6034_(nx, ny, nz);
        }
    }

    /**
     * missingTicks counts consecutive calls without a parent; with MAX_MISSING_TICKS at 100, the
     * entity is discarded on the 101st.
     */
    @Override
    public void m_8119_() {
        var automobile = getAutomobile();
        if (automobile == null) {
            if (!this.m_9236_().m_5776_()) {
                // Attempt disambiguation by UUID after potential server restart
                if (this.automobileUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                    // A match rewrites AUTOMOBILE to the parent's current id, so later id lookups
                    // succeed without this search.
                    var byUUID = serverLevel.m_8791_(this.automobileUUID);
                    if (byUUID instanceof AutomobileEntity auto) {
                        this.f_19804_.m_135381_(AUTOMOBILE, auto.m_19879_());
                        automobile = auto;
                    }
                }

                if (automobile == null) {
                    this.missingTicks++;
                    if (this.missingTicks > MAX_MISSING_TICKS) {
                        this.m_146870_();
                    }
                    return;
                }
            } else {
                // Client side: wait for server sync
                return;
            }
        }
        // Any resolved parent resets the count, so only an unbroken run of misses leads to
        // removal.
        this.missingTicks = 0;
        // Only the server discards over a dead parent; the client keeps following until the
        // removal reaches it.
        if (!this.m_9236_().m_5776_() && !automobile.m_6084_()) {
            this.m_146870_(); // mark for removal
            return;
        }
        syncPosition(automobile);
    }

    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        // Hitbox position is fully controlled by syncPosition; ignore external packets.
    }

    /**
     * Returns the cached size, which the constructors, m_7350_ and m_7378_ keep equal to the
     * synced dimensions.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return this.size;
    }

    /**
     * Defaults match the factory constructor's 1 × 0.66 size and mark the parent as unknown with
     * -1.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(AUTOMOBILE, -1);
        this.f_19804_.m_135372_(ORIGIN, new Vector3f());
        this.f_19804_.m_135372_(WIDTH, 1.0F);
        this.f_19804_.m_135372_(HEIGHT, 0.66F);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Keeps size, and with it the bounding box, in step with synced WIDTH and HEIGHT, which is
        // the only way the client learns the dimensions.
        if (WIDTH.equals(key) || HEIGHT.equals(key)) {
            this.size = EntityDimensions.m_20395_(
                    this.f_19804_.m_135370_(WIDTH),
                    this.f_19804_.m_135370_(HEIGHT)
            );
            this.m_6210_();
        }
    }

    /**
     * Each key is optional; an absent key leaves the current synced value, and size is rebuilt
     * from the synced values either way. A restored AutomobileId may be out of date, and the UUID
     * lookup in m_8119_ corrects it.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("AutomobileId")) {
            this.f_19804_.m_135381_(AUTOMOBILE, tag.m_128451_("AutomobileId"));
        }
        if (tag.m_128403_("AutomobileUUID")) {
            this.automobileUUID = tag.m_128342_("AutomobileUUID");
        }
        if (tag.m_128441_("Origin")) {
            var originTag = tag.m_128469_("Origin");
            this.f_19804_.m_135381_(ORIGIN, new Vector3f(
                    originTag.m_128457_("X"),
                    originTag.m_128457_("Y"),
                    originTag.m_128457_("Z")
            ));
        }
        if (tag.m_128441_("Width")) {
            this.f_19804_.m_135381_(WIDTH, tag.m_128457_("Width"));
        }
        if (tag.m_128441_("Height")) {
            this.f_19804_.m_135381_(HEIGHT, tag.m_128457_("Height"));
        }
        this.size = EntityDimensions.m_20395_(
                this.f_19804_.m_135370_(WIDTH),
                this.f_19804_.m_135370_(HEIGHT)
        );
    }

    /**
     * The UUID is written only when known, so a hitbox saved without one reloads accepting any
     * AutomobileEntity with the saved id.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("AutomobileId", this.f_19804_.m_135370_(AUTOMOBILE));
        if (this.automobileUUID != null) {
            tag.m_128362_("AutomobileUUID", this.automobileUUID);
        }
        var origin = this.f_19804_.m_135370_(ORIGIN);
        var originTag = new CompoundTag();
        originTag.m_128350_("X", origin.x());
        originTag.m_128350_("Y", origin.y());
        originTag.m_128350_("Z", origin.z());
        tag.m_128365_("Origin", originTag);
        tag.m_128350_("Width", this.f_19804_.m_135370_(WIDTH));
        tag.m_128350_("Height", this.f_19804_.m_135370_(HEIGHT));
    }
}
