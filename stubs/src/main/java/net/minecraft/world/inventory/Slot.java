// Stand-in for Minecraft 1.20.1's Slot (SRG member names): one container slot in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container f_40218_;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
    }

    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }

    public boolean m_6657_() { return !m_7993_().m_41619_(); }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void m_269060_(ItemStack stack) { m_5852_(stack); }

    public void m_6654_() { f_40218_.m_6596_(); }

    /**
     * Asks the container's canPlaceItem, unlike Minecraft's Slot, whose mayPlace simply returns
     * true.
     */
    public boolean m_5857_(ItemStack stack) { return f_40218_.m_7013_(slot, stack); }

    public int m_5866_(ItemStack stack) { return Math.min(f_40218_.m_6893_(), stack.m_41741_()); }
}
