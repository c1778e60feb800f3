/*
 * Lays out a chest-style slot grid with the vehicle container's rows on top, then the player's
 * three main rows and the hotbar, every slot 18 pixels apart. Slots are added in that order, so
 * indexes below vehicleRows * 9 belong to the vehicle and the rest belong to the player. The
 * shift-click handler moves a stack across that boundary. The still-valid and closing checks defer
 * to the vehicle container.
 */
package meldetec.menu;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Menu for vehicles that open an inventory. The vehicle rows are followed by the
 * player's main inventory and hotbar.
 */
public class MeldeTecContainerMenu extends AbstractContainerMenu {
    private final Container vehicleInventory;
    private final int vehicleRows;

    /** Client-side constructor — creates a fresh 54-slot inventory. */
    public MeldeTecContainerMenu(int containerId, Inventory playerInv) {
        // With a 54-slot container, vehicleRows comes out as 54 / 9 = 6.
        this(null, containerId, playerInv, new SimpleContainer(9 * 6));
    }

    /** Server-side constructor with actual vehicle inventory. */
    public MeldeTecContainerMenu(
            @Nullable MenuType<?> type, int containerId,
            Inventory playerInv, Container vehicleInventory) {
        super(type, containerId);
        this.vehicleInventory = vehicleInventory;
        // This is integer division, so a 27-slot container gives 3 rows.
        this.vehicleRows = vehicleInventory.m_6643_() / 9;
        vehicleInventory.m_5856_(playerInv.f_35978_);

        // Vehicle slots
        for (int r = 0; r < vehicleRows; r++) {
            for (int c = 0; c < 9; c++) {
                // Slot index r * 9 + c sits at x = 8 + c * 18, y = 18 + r * 18; for example, r =
                // 1, c = 2 gives index 11 at (44, 36).
                this.m_38897_(new Slot(vehicleInventory, r * 9 + c, 8 + c * 18, 18 + r * 18));
            }
        }

        // Player main inventory (3 rows)
        int baseY = 18 + vehicleRows * 18 + 14;
        // baseY leaves a 14-pixel gap under the vehicle rows; with 6 rows it is 18 + 108 + 14 =
        // 140. The "+ 9" skips the first nine player indexes, which the hotbar loop uses.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                this.m_38897_(new Slot(playerInv, c + r * 9 + 9, 8 + c * 18, baseY + r * 18));
            }
        }

        // Hotbar
        for (int c = 0; c < 9; c++) {
            // The third main row starts at baseY + 36 and ends at baseY + 54, so the hotbar at
            // baseY + 58 sits 4 pixels lower.
            this.m_38897_(new Slot(playerInv, c, 8 + c * 18, baseY + 58));
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            // With 6 rows, indexes 0–53 are vehicle slots and 54–89 are player slots.
            int vehicleSlots = vehicleRows * 9;
            if (index < vehicleSlots) {
                // Vehicle → player
                if (!this.m_38903_(stack, vehicleSlots, this.f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else {
                // Player → vehicle
                if (!this.m_38903_(stack, 0, vehicleSlots, false)) {
                    return ItemStack.f_41583_;
                }
            }
            // An emptied source slot is set to the empty stack; otherwise the slot is marked as
            // changed.
            if (stack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player player) {
        return vehicleInventory.m_6542_(player);
    }

    @Override
    public void m_6877_(Player player) {
        // The superclass handling runs first, then the vehicle container is told which player
        // closed the menu.
        super.m_6877_(player);
        vehicleInventory.m_5785_(player);
    }

    public int getVehicleRows() { return vehicleRows; }
}
