// Stand-in for Automobility's platform layer: built-in item renderers by item.
package io.github.foundationgames.automobility.platform;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

public class Platform {
    private static final Platform INSTANCE = new Platform();
    private final Map<Item, BuiltinItemRenderer> renderers = new HashMap<>();

    @FunctionalInterface
    public interface BuiltinItemRenderer {
        void render(Object stack, Object mode, Object matrices, Object buffers, Object light, Object overlay);
    }

    public static Platform get() { return INSTANCE; }

    public void builtinItemRenderer(Item item, BuiltinItemRenderer renderer) { renderers.put(item, renderer); }

    /** The built-in renderer of an item, or null. */
    public BuiltinItemRenderer getBuiltinItemRenderer(Item item) { return renderers.get(item); }
}
