package meldetec.item;

import net.minecraft.world.item.Item;

/** Item used as the creative tab icon. */
public class MeldeTecTabIconItem extends Item {
    public MeldeTecTabIconItem() {
        // Default properties only; the item adds no behaviour of its own.
        super(new Item.Properties());
    }
}
