package meldetec.mixin;

import io.github.foundationgames.automobility.automobile.AutomobileComponent;
import io.github.foundationgames.automobility.item.AutomobileComponentItem;
import io.github.foundationgames.automobility.util.SimpleMapContentRegistry;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Filters creative-inventory output so only components belonging to the {@code "automobility"}
 * namespace appear in the AutoMobility tab. Components from other namespaces are hidden from
 * the creative browser.
 */
@Mixin(value = AutomobileComponentItem.class, remap = false)
public abstract class AutomobileComponentItemFilterMixin {

    @Shadow protected SimpleMapContentRegistry registry;

    @Shadow
    public abstract ItemStack createStack(AutomobileComponent<?> component);

    @Shadow
    protected abstract boolean addToCreative(AutomobileComponent<?> component);

    /**
     * Replaces the entire method body so the namespace filter can be added: a component is
     * only output if {@code addToCreative()} accepts it and its namespace is "automobility".
     */
    @Overwrite
    public void provideCreativeOutput(CreativeModeTab.Output output) {
        registry.forEach(component -> {
            // Registry entries arrive untyped and are cast to a component.
            AutomobileComponent<?> comp = (AutomobileComponent<?>) component;
            // addToCreative is checked first; the namespace must equal "automobility" exactly.
            if (addToCreative(comp) && comp.getId().m_135827_().equals("automobility")) {
                output.m_246342_(createStack(comp));
            }
        });
    }
}
