/*
 * Defines the mod's creative tab and fills it with vehicle frames, engines and a wheel built from
 * Automobility items. The tab lives in a deferred register that takes effect only after register
 * is called with an event bus. Its contents are produced lazily by the display lambda, which
 * builds frame stacks through makeFrameStack. Engine and wheel stacks come from the Automobility
 * item classes themselves.
 */
package meldetec.registry;

import static meldetec.MeldeTecMod.MODID;

import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.item.AutomobileEngineItem;
import io.github.foundationgames.automobility.item.AutomobileFrameItem;
import io.github.foundationgames.automobility.item.AutomobileWheelItem;
import io.github.foundationgames.automobility.item.AutomobilityItems;

import meldetec.automobile.MeldeTecEngines;
import meldetec.automobile.MeldeTecFrames;
import meldetec.automobile.MeldeTecWheels;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class MeldeTecCreativeTabs {
    /**
     * The registry of creative mode tabs under MODID; entries added here exist only once register
     * hooks it to a bus.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);

    /**
     * The tab takes MELDETEC_TAB_ICON as its icon, looked up lazily when the icon is needed, and
     * uses a translation key for its title.
     */
    public static final RegistryObject<CreativeModeTab> MORE_CARS_TAB = CREATIVE_MODE_TABS.register(
            "more_cars_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(MeldeTecItems.MELDETEC_TAB_ICON.get()))
                    .m_257941_(Component.m_237115_("itemGroup.meldetec.more_cars"))
                    .m_257501_((parameters, output) -> {
                        // The three Automobility items are looked up each time the contents are
                        // built. orElseThrow fails if any of them is absent, and each cast assumes
                        // the registered item is the matching Automobility item class.
                        AutomobileFrameItem frameItem = (AutomobileFrameItem) AutomobilityItems.AUTOMOBILE_FRAME
                                .get().orElseThrow();
                        AutomobileEngineItem engineItem = (AutomobileEngineItem) AutomobilityItems.AUTOMOBILE_ENGINE
                                .get().orElseThrow();
                        AutomobileWheelItem wheelItem = (AutomobileWheelItem) AutomobilityItems.AUTOMOBILE_WHEEL
                                .get().orElseThrow();

                        // Cars.
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.AE86));
                        // Every frame entry uses the same frame item, told apart only by the frame
                        // id in its tag, so one item shows up once per variant, in the order added
                        // here.
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.FIAT500));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.SANTANAB2));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.SGMW));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.LIGHT_TRUCK));

                        // Mobility scooters.
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.MOBILITY_SCOOTER));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.MOBILITY_SCOOTER_BLUE));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.MOBILITY_SCOOTER_GREEN));

                        // Bicycles.
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.BICYCLE_RED));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.BICYCLE_BLUE));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.BICYCLE_GREEN));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.BICYCLE_WHITE));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.BICYCLE_PINK));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.BICYCLE_CYAN));

                        // Electric bikes.
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.ELECTRICBIKE_BLACK));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.ELECTRICBIKE_PINK));
                        output.m_246342_(makeFrameStack(frameItem, MeldeTecFrames.ELECTRICBIKE_WHITE));

                        // Engines.
                        output.m_246342_(engineItem.createStack(MeldeTecEngines.BICYCLE));
                        // Engine and wheel stacks come from Automobility's own createStack
                        // methods, not from makeFrameStack.
                        output.m_246342_(engineItem.createStack(MeldeTecEngines.ELECTRIC_BIKE));

                        // Wheels.
                        output.m_246342_(wheelItem.createStack(MeldeTecWheels.BICYCLE_WHEEL));
                    })
                    .m_257652_()
    );

    /**
     * Builds a stack of the shared frame item and stores the frame's id as a string under the
     * frame key, creating the stack's tag if needed. That tag is the only thing that tells one
     * frame variant from another.
     */
    @SuppressWarnings("deprecation")
    private static ItemStack makeFrameStack(Item frameItem, AutomobileFrame frame) {
        ItemStack stack = new ItemStack(frameItem);
        stack.m_41784_().m_128359_("frame", frame.getId().toString());
        return stack;
    }

    /**
     * Hooks the deferred tab register to the given bus; until this runs, the tab is never
     * registered.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
