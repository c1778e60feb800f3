// Stand-in for Automobility's AutomobileEntity, written from the mod's calls and its mixins'
// targets: a plain driving model (throttle and brake change engineSpeed, hSpeed is engine plus
// boost, steering turns the yaw, the automobile moves by hSpeed along its yaw and falls to ground).
package io.github.foundationgames.automobility.entity;

import java.util.Collection;
import java.util.function.Consumer;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.AutomobileWheel;
import io.github.foundationgames.automobility.automobile.attachment.Attachment;
import io.github.foundationgames.automobility.automobile.attachment.AttachmentType;
import io.github.foundationgames.automobility.automobile.render.RenderableAutomobile;
import io.github.foundationgames.automobility.item.AutomobileInteractable;
import io.github.foundationgames.automobility.item.AutomobilityItems;
import io.github.foundationgames.automobility.sound.AutomobilitySounds;
import io.github.foundationgames.automobility.util.duck.CollisionArea;
import io.github.foundationgames.automobility.util.network.ClientPackets;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class AutomobileEntity extends Entity implements RenderableAutomobile {
    private AutomobileFrame frame = AutomobileFrame.EMPTY;
    private AutomobileWheel wheels = AutomobileWheel.EMPTY;
    private AutomobileEngine engine = AutomobileEngine.EMPTY;
    private Attachment frontAttachment = new Attachment(AttachmentType.EMPTY, Vec3.f_82478_);
    private Attachment rearAttachment = new Attachment(AttachmentType.EMPTY, Vec3.f_82478_);

    private float engineSpeed, hSpeed, vSpeed, boostSpeed;
    private int boostTimer;
    private float steering, lastSteering;
    private boolean accelerating, braking, steeringLeft, steeringRight;
    private boolean wasOnGround, automobileOnGround, isFloorDirectlyBelow, touchingWall;
    private Vec3 lastVelocity = Vec3.f_82478_;
    private final Displacement displacement = new Displacement();

    public AutomobileEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override protected void m_8097_() {}

    public void setComponents(AutomobileFrame frame, AutomobileWheel wheels, AutomobileEngine engine) {
        this.frame = frame == null ? AutomobileFrame.EMPTY : frame;
        this.wheels = wheels == null ? AutomobileWheel.EMPTY : wheels;
        this.engine = engine == null ? AutomobileEngine.EMPTY : engine;
    }

    @Override public AutomobileFrame getFrame() { return frame; }

    @Override public AutomobileWheel getWheels() { return wheels; }

    @Override public AutomobileEngine getEngine() { return engine; }

    @Override public float getAutomobileYaw(float tickDelta) { return m_146908_(); }

    public Displacement getDisplacement() { return displacement; }

    @Override public boolean engineRunning() { return !engine.isEmpty() && m_6688_() != null; }

    public float getHSpeed() { return hSpeed; }

    public double getEffectiveSpeed() { return hSpeed; }

    public int getBoostTimer() { return boostTimer; }

    public float getBoostSpeed(float tickDelta) { return boostSpeed; }

    public void boost(float speed, int time) {
        this.boostSpeed = speed;
        this.boostTimer = time;
    }

    public float getSteering(float tickDelta) { return lastSteering + (steering - lastSteering) * tickDelta; }

    /** Input of the local player; the client hands it on to the server's automobile. */
    public void provideClientInput(boolean throttle, boolean brake, boolean left, boolean right, boolean boost) {
        setInputs(throttle, brake, left, right);
        if (m_9236_().m_5776_()) ClientPackets.sendSyncAutomobileInputPacket(this, throttle, brake, left, right);
    }

    public void setInputs(boolean throttle, boolean brake, boolean left, boolean right) {
        this.accelerating = throttle;
        this.braking = brake;
        this.steeringLeft = left;
        this.steeringRight = right;
    }

    public boolean burningOut() { return accelerating && braking; }

    // ----- riding -----

    public boolean hasSpaceForPassengers() { return m_20197_().size() < 2; }

    @Override protected boolean m_7310_(Entity passenger) { return hasSpaceForPassengers(); }

    @Override public LivingEntity m_6688_() { return m_146895_() instanceof LivingEntity l ? l : null; }

    @Override public void m_19956_(Entity passenger, Entity.MoveFunction move) {
        int i = Math.max(0, m_20197_().indexOf(passenger));
        Vec3 seat = new Vec3(0, m_6048_(), i * -0.5).m_82524_(-m_146908_() * ((float) Math.PI / 180F));
        move.m_20372_(passenger, m_20185_() + seat.f_82479_, m_20186_() + seat.f_82480_ + passenger.m_6049_(), m_20189_() + seat.f_82481_);
    }

    @Override public InteractionResult m_6096_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_41720_() instanceof AutomobileInteractable interactable) {
            return interactable.interactAutomobile(held, player, hand, this);
        }
        if (!hasSpaceForPassengers() || m_20363_(player)) return InteractionResult.PASS;
        if (!m_9236_().m_5776_()) player.m_7998_(this, false);
        return InteractionResult.m_19078_(m_9236_().m_5776_());
    }

    public void forNearbyPlayers(int distance, boolean onlyPassengers, Consumer<ServerPlayer> action) {
        Entity driver = m_6688_();
        for (Player p : m_9236_().m_6907_()) {
            if (onlyPassengers && p == driver) continue;
            if (p instanceof ServerPlayer sp && p.m_20182_().m_82554_(m_20182_()) < distance) action.accept(sp);
        }
    }

    // ----- attachments -----

    public Attachment getFrontAttachment() { return frontAttachment; }

    public Attachment getRearAttachment() { return rearAttachment; }

    public void setFrontAttachment(AttachmentType type) { frontAttachment = new Attachment(type, getHeadPos()); }

    public void setRearAttachment(AttachmentType type) {
        rearAttachment = new Attachment(type, m_20182_().m_82549_(forward().m_82490_(-m_20191_().m_82362_() / 2)));
    }

    public void destroyFrontAttachment(boolean drop) {
        if (drop) dropComponent(frontAttachment.type.getId(), frontAttachment.pos());
        frontAttachment = new Attachment(AttachmentType.EMPTY, Vec3.f_82478_);
    }

    public void destroyRearAttachment(boolean drop) {
        if (drop) dropComponent(rearAttachment.type.getId(), rearAttachment.pos());
        rearAttachment = new Attachment(AttachmentType.EMPTY, Vec3.f_82478_);
    }

    public void destroyAutomobile(boolean drop, Entity.RemovalReason reason) {
        if (drop) {
            ItemStack stack = new ItemStack(AutomobilityItems.AUTOMOBILE.require());
            CompoundTag data = stack.m_41698_("Automobile");
            data.m_128359_("frame", frame.getId().toString());
            data.m_128359_("wheel", wheels.getId().toString());
            data.m_128359_("engine", engine.getId().toString());
            m_9236_().m_7967_(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
        }
        m_142687_(reason);
    }

    /**
     * This stub drops a crowbar tagged with the attachment id, where the mod drops the
     * attachment's own item.
     */
    private void dropComponent(ResourceLocation id, Vec3 pos) {
        ItemStack stack = new ItemStack(AutomobilityItems.CROWBAR.require());
        stack.m_41784_().m_128359_("attachment", id.toString());
        m_9236_().m_7967_(new ItemEntity(m_9236_(), pos.f_82479_, pos.f_82480_, pos.f_82481_, stack));
    }

    public void playHitSound(Vec3 pos) {
        m_9236_().m_5594_(null, BlockPos.m_274446_(pos), AutomobilitySounds.HIT.require(), SoundSource.AMBIENT, 1, 1);
    }

    public Vec3 getHeadPos() { return m_20182_().m_82549_(forward().m_82490_(m_20191_().m_82362_() / 2)); }

    private Vec3 forward() { return new Vec3(0, 0, 1).m_82524_(-m_146908_() * ((float) Math.PI / 180F)); }

    public void bounce() {
        m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), AutomobilitySounds.LANDING.require(), SoundSource.AMBIENT, 1, 1, true);
    }

    // ----- ticking -----

    @Override public void m_8119_() {
        super.m_8119_();
        collisionStateTick();
        m_6853_(automobileOnGround);
        if (automobileOnGround && !wasOnGround && m_9236_().m_5776_()) bounce();
        movementTick();
        if (!m_9236_().m_5776_() && hSpeed != 0) runOverEntities(m_20184_());
        if (boostTimer > 0 && --boostTimer == 0) boostSpeed = 0;
    }

    public void movementTick() {
        if (!burningOut()) {
            if (accelerating) engineSpeed = Math.min(engineSpeed + engine.acceleration(), engine.topSpeed());
            else if (braking) engineSpeed = Math.max(engineSpeed - engine.acceleration(), -engine.topSpeed() / 2);
            else engineSpeed *= 0.9f;
        }
        hSpeed = engineSpeed + getBoostSpeed(1);
        if (burningOut()) hSpeed = 0;

        lastSteering = steering;
        steering += ((steeringRight ? 1 : 0) - (steeringLeft ? 1 : 0) - steering) * 0.5f;
        m_146922_(m_146908_() + steering * 5 * Math.signum(hSpeed));

        vSpeed = automobileOnGround ? 0 : vSpeed - 0.08f;
        Vec3 velocity = forward().m_82490_(hSpeed);
        double y = m_20186_() + vSpeed;
        AABB moved = m_20191_().m_82386_(velocity.f_82479_, vSpeed, velocity.f_82481_);
        if (vSpeed < 0) {
            for (int bx = (int) Math.floor(moved.f_82288_); bx < Math.ceil(moved.f_82291_); bx++)
                for (int by = (int) Math.floor(moved.f_82289_); by <= (int) Math.floor(m_20186_()); by++)
                    for (int bz = (int) Math.floor(moved.f_82290_); bz < Math.ceil(moved.f_82293_); bz++) {
                        BlockPos pos = new BlockPos(bx, by, bz);
                        var shape = m_9236_().m_8055_(pos).m_60742_(m_9236_(), pos, CollisionContext.m_82750_(this));
                        if (!shape.m_83281_() && shape.m_83216_(bx, by, bz).m_83215_().m_82381_(moved)) {
                            y = Math.max(y, by + shape.m_83215_().f_82292_);
                            vSpeed = 0;
                        }
                    }
        }
        lastVelocity = velocity;
        m_20256_(velocity);
        m_6034_(m_20185_() + velocity.f_82479_, y, m_20189_() + velocity.f_82481_);
    }

    public void collisionStateTick() {
        wasOnGround = automobileOnGround;
        AABB box = m_20191_();
        automobileOnGround = !m_9236_().m_45756_(this, new AABB(box.f_82288_, box.f_82289_ - 0.04, box.f_82290_, box.f_82291_, box.f_82289_, box.f_82293_));
        touchingWall = !m_9236_().m_45756_(this, box.m_82383_(lastVelocity.m_82541_().m_82490_(0.12)).m_82386_(0, m_274421_(), 0));
        isFloorDirectlyBelow = automobileOnGround;
    }

    public boolean automobileOnGround() { return automobileOnGround; }

    public boolean isTouchingWall() { return touchingWall; }

    public void accumulateCollisionAreas(Collection<CollisionArea> areas) {
        m_9236_().m_6443_(AutomobileEntity.class, m_20191_().m_82400_(2), e -> e != this).forEach(e -> areas.add(CollisionArea.entity(e)));
    }

    public void runOverEntities(Vec3 velocity) {
        AABB box = m_20191_().m_82383_(velocity.m_82490_(0.5));
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, box, e -> e.m_20202_() != this)) {
            AutomobilityEntities.automobileDamageSource(m_9236_()).ifPresent(d -> e.m_6469_(d, Math.abs(hSpeed) * 10));
            e.m_5997_(velocity.f_82479_, 0.3, velocity.f_82481_);
        }
    }

    // ----- saving -----

    @Override protected void m_7378_(CompoundTag tag) {
        setComponents(AutomobileFrame.REGISTRY.get(new ResourceLocation(tag.m_128461_("frame"))),
                AutomobileWheel.REGISTRY.get(new ResourceLocation(tag.m_128461_("wheels"))),
                AutomobileEngine.REGISTRY.get(new ResourceLocation(tag.m_128461_("engine"))));
        engineSpeed = tag.m_128457_("engineSpeed");
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("frame", frame.getId().toString());
        tag.m_128359_("wheels", wheels.getId().toString());
        tag.m_128359_("engine", engine.getId().toString());
        tag.m_128350_("engineSpeed", engineSpeed);
    }

    /** How far the body is moved and tilted from its rest pose; the plain model keeps it level. */
    public static class Displacement {
        float vertical, angularX, angularZ;

        public float getVertical(float tickDelta) { return vertical; }

        public float getAngularX(float tickDelta) { return angularX; }

        public float getAngularZ(float tickDelta) { return angularZ; }
    }
}
