// Stand-in for Forge 47's ForgeRegistry: one registry per registry key, filled by RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> ALL = new LinkedHashMap<>();

    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> of(ResourceKey<?> key) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(key, k -> new ForgeRegistry<>());
    }

    /** Host: every registry, in creation order. */
    public static synchronized Iterable<ForgeRegistry<?>> all() { return java.util.List.copyOf(ALL.values()); }

    /**
     * Nothing locks this registry, so register works at any time, whereas Forge throws once a
     * registry is frozen.
     */
    @Override public void register(ResourceLocation id, V value) { values.put(id, value); }

    @Override public V getValue(ResourceLocation id) { return values.get(id); }

    @Override public ResourceLocation getKey(V value) {
        return values.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    @Override public boolean containsKey(ResourceLocation id) { return values.containsKey(id); }
}
