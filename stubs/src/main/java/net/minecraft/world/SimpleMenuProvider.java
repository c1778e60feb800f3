// Stand-in for Minecraft 1.20.1's SimpleMenuProvider: a menu constructor (its title is not kept).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class SimpleMenuProvider implements MenuProvider {
    public interface Constructor {
        AbstractContainerMenu m_39953_(int id, Inventory inventory, Player player);
    }

    private final Constructor constructor;

    /**
     * Minecraft's keeps this title and returns it from getDisplayName.
     */
    public SimpleMenuProvider(Constructor constructor, Component title) {
        this.constructor = constructor;
    }

    @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return constructor.m_39953_(id, inventory, player);
    }
}
