// Stand-in for Minecraft 1.20.1's Item (SRG member names): an item kind; using it on a block calls
// m_6225_.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;

public class Item {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    public int m_41459_() { return maxStackSize; }

    public static class Properties {
        int maxStackSize = 64;

        public Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
