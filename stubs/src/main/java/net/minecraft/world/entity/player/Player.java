// Stand-in for Minecraft 1.20.1's Player (SRG member names): inventory, open menu, game mode and
// the messages shown to it.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu f_36096_;
    /** Host: creative mode. */
    public boolean creative;
    /** Host: the messages shown to this player, and whether each went to the action bar. */
    public final List<Component> shownMessages = new ArrayList<>();
    public final List<Boolean> shownOnActionBar = new ArrayList<>();

    protected Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    public Inventory m_150109_() { return inventory; }

    public boolean m_7500_() { return creative; }

    public boolean m_7578_() { return false; }

    public void m_5661_(Component message, boolean actionBar) {
        shownMessages.add(message);
        shownOnActionBar.add(actionBar);
    }

    /** Using a hand on an entity. */
    public InteractionResult m_36157_(Entity entity, InteractionHand hand) {
        return entity.m_6096_(this, hand);
    }

    @Override protected void m_7378_(CompoundTag tag) {}

    @Override protected void m_7380_(CompoundTag tag) {}
}
