// Stand-in for Automobility's component item: one item for all components of a kind, told apart
// by the component id in the stack's tag; a stack naming none, or an unknown one, gives the
// registry's default.
package io.github.foundationgames.automobility.item;

import io.github.foundationgames.automobility.automobile.AutomobileComponent;
import io.github.foundationgames.automobility.util.SimpleMapContentRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class AutomobileComponentItem<T extends AutomobileComponent<T>> extends Item {
    protected final String nbtKey;
    protected SimpleMapContentRegistry<T> registry;

    public AutomobileComponentItem(Properties properties, String nbtKey, SimpleMapContentRegistry<T> registry) {
        super(properties);
        this.nbtKey = nbtKey;
        this.registry = registry;
    }

    public ItemStack createStack(AutomobileComponent<?> component) {
        ItemStack stack = new ItemStack(this);
        stack.m_41784_().m_128359_(nbtKey, component.getId().toString());
        return stack;
    }

    public T getComponent(ItemStack stack) {
        var tag = stack.m_41783_();
        return registry.getOrDefault(tag == null || !tag.m_128441_(nbtKey) ? null : new ResourceLocation(tag.m_128461_(nbtKey)));
    }

    protected boolean addToCreative(AutomobileComponent<?> component) { return !component.isEmpty(); }

    public void provideCreativeOutput(CreativeModeTab.Output output) {
        registry.forEach(component -> {
            if (addToCreative(component)) output.m_246342_(createStack(component));
        });
    }
}
