/*
 * Declares the mod's items in a deferred item register. Only the tab icon item is defined, and it
 * is registered once register attaches the register to an event bus.
 */
package meldetec.registry;

import static meldetec.MeldeTecMod.MODID;

import meldetec.item.MeldeTecTabIconItem;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MeldeTecItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    /**
     * Used as the creative tab's icon; its full id is meldetec:meldetec.
     */
    public static final RegistryObject<Item> MELDETEC_TAB_ICON = ITEMS.register("meldetec", MeldeTecTabIconItem::new);

    /**
     * This must run during mod setup, before anything calls MELDETEC_TAB_ICON.get(), because the
     * creative tab's icon reads that item.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
