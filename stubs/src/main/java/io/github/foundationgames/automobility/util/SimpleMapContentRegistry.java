// Stand-in for Automobility's component registry: components by id, in registration order, the first
// registered (the empty one) being its default.
package io.github.foundationgames.automobility.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import io.github.foundationgames.automobility.automobile.AutomobileComponent;

import net.minecraft.resources.ResourceLocation;

public class SimpleMapContentRegistry<T extends AutomobileComponent<T>> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();
    private T defaultComponent;

    public T register(T component) {
        if (defaultComponent == null) defaultComponent = component;
        entries.put(component.getId(), component);
        return component;
    }

    /** The component with that id, or null. */
    public T get(ResourceLocation id) { return entries.get(id); }

    /** The component with that id (which may be null), else the default: the first one registered. */
    public T getOrDefault(ResourceLocation id) { return entries.getOrDefault(id, defaultComponent); }

    public void forEach(Consumer<T> action) { entries.values().forEach(action); }
}
