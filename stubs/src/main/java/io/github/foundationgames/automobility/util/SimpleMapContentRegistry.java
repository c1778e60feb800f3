// Stand-in for Automobility's component registry: components by id, in registration order.
package io.github.foundationgames.automobility.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import io.github.foundationgames.automobility.automobile.AutomobileComponent;

import net.minecraft.resources.ResourceLocation;

public class SimpleMapContentRegistry<T extends AutomobileComponent<T>> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public T register(T component) {
        entries.put(component.getId(), component);
        return component;
    }

    /** The component with that id, or null. */
    public T get(ResourceLocation id) { return entries.get(id); }

    public void forEach(Consumer<T> action) { entries.values().forEach(action); }
}
