package meldetec.entity;

import java.util.ArrayList;
import java.util.List;

import meldetec.definition.VehicleProfile;
import meldetec.util.MeldeTecTransformUtil;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tracks and manages the lifecycle of per-vehicle Hitbox entities for a single MeldeTecEntity,
 * and keeps a culling box that encloses the body and all profile hitboxes.
 */
public class HitboxManager {
    private final MeldeTecEntity entity;
    /**
     * Hitboxes are tracked by identity. Dead ones stay in the list until the next syncHitboxes().
     */
    private final List<HitboxEntity> hitboxes = new ArrayList<>();

    /** Precomputed world-space AABB that encloses body + all hitboxes for vanilla frustum culling. */
    private AABB cullingBox = new AABB(0, 0, 0, 0, 0, 0);

    /** Cached position/rotation for change detection in updateCullingBox(). */
    private double cachedX = Double.NaN, cachedY = Double.NaN, cachedZ = Double.NaN;
    private float cachedYaw = Float.NaN;

    public HitboxManager(MeldeTecEntity entity) {
        this.entity = entity;
    }

    /**
     * Spawns one HitboxEntity per profile hitbox definition.
     */
    public void spawnHitboxes() {
        // There is no check against already tracked hitboxes. Calling this twice spawns a second
        // set.
        for (var def : this.entity.getProfile().hitboxes()) {
            var hitbox = new HitboxEntity(this.entity.m_9236_(), this.entity, def);
            this.entity.m_9236_().m_7967_(hitbox);
            this.hitboxes.add(hitbox);
        }
    }

    /**
     * Searches for existing HitboxEntity instances in the world that belong to this
     * automobile and adds them to {@link #hitboxes} if not already tracked.
     */
    public void adoptExistingHitboxes() {
        // Hitboxes are looked for in the culling box, which holds the body and every profile
        // hitbox, grown by 2 blocks.
        updateCullingBox();
        var searchBox = this.cullingBox.m_82400_(2.0);
        for (var e : this.entity.m_9236_().m_6443_(HitboxEntity.class,
                searchBox, hb -> hb.getAutomobile() == this.entity)) {
            if (!this.hitboxes.contains(e)) {
                this.hitboxes.add(e);
            }
        }
    }

    /**
     * Removes all owned HitboxEntity instances.
     */
    public void removeHitboxes() {
        // Marks the hitboxes for removal but leaves the list intact.
        for (var hitbox : this.hitboxes) {
            if (!hitbox.m_213877_()) {
                hitbox.m_146870_();
            }
        }
    }

    /**
     * Updates existing hitboxes' world positions based on the parent entity's transform.
     */
    public void syncHitboxes() {
        this.hitboxes.removeIf(hitbox -> !hitbox.m_6084_());
        for (var hitbox : this.hitboxes) {
            if (hitbox.m_6084_()) {
                hitbox.syncPosition(this.entity);
            }
        }
    }

    /**
     * Recomputes the culling AABB when the entity's position or yaw change.
     * Combines the body bounding box with all hitbox bounding boxes.
     */
    public void updateCullingBox() {
        double ex = this.entity.m_20185_();
        double ey = this.entity.m_20186_();
        double ez = this.entity.m_20189_();
        float eyaw = this.entity.m_146908_();
        if (ex == this.cachedX && ey == this.cachedY && ez == this.cachedZ && eyaw == this.cachedYaw) return;
        this.cachedX = ex;
        this.cachedY = ey;
        this.cachedZ = ez;
        this.cachedYaw = eyaw;

        this.cullingBox = this.entity.getBoundingBoxForCullingFallback();
        // Built from profile definitions, not live hitbox entities, so the box is correct before
        // any hitbox is spawned or adopted.
        for (var hitbox : this.entity.getProfile().hitboxes()) {
            this.cullingBox = this.cullingBox.m_82367_(getHitboxBoundingBox(hitbox));
        }
    }

    /** Returns the precomputed culling AABB. */
    public AABB getCullingBox() {
        return this.cullingBox;
    }

    /** Computes a world-space axis-aligned bounding box for a single hitbox definition. */
    private AABB getHitboxBoundingBox(VehicleProfile.Hitbox hitbox) {
        Vec3 center = MeldeTecTransformUtil.localPosToWorldSpace(this.entity, hitbox.origin());
        double halfWidth = hitbox.width() * 0.5;
        return new AABB(
                center.f_82479_ - halfWidth, center.f_82480_,               center.f_82481_ - halfWidth,
                center.f_82479_ + halfWidth, center.f_82480_ + hitbox.height(), center.f_82481_ + halfWidth
        );
    }

    /** Returns whether no hitboxes are currently tracked. */
    public boolean isEmpty() {
        return this.hitboxes.isEmpty();
    }
}
