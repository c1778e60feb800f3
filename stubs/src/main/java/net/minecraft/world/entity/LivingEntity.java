// Stand-in for Minecraft 1.20.1's LivingEntity (SRG member names): health, a player's main hand, the
// Forge tick event and placement on dismount.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override protected void m_8097_() {}

    public float m_21223_() { return health; }

    public boolean m_6469_(DamageSource source, float amount) {
        if (m_20147_() || amount <= 0) return false;
        health = Math.max(0, health - amount);
        return true;
    }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /** Every caller is a player with its main hand: the selected hotbar slot. */
    public ItemStack m_21120_(InteractionHand hand) { return ((Player) this).m_150109_().m_36056_(); }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        Player p = (Player) this;
        p.m_150109_().m_6836_(p.m_150109_().f_35977_, stack);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this));
    }

    /** Leaving a vehicle puts the entity where the vehicle says, on the server. */
    @Override public void m_8127_() {
        Entity vehicle = m_20202_();
        super.m_8127_();
        if (vehicle != null && vehicle != m_20202_() && !m_9236_().m_5776_()) {
            Vec3 pos = vehicle.m_7688_(this);
            m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        }
    }
}
