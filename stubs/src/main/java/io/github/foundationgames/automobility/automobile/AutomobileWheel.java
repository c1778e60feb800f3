// Stand-in for Automobility's AutomobileWheel: a wheel kind and its model.
package io.github.foundationgames.automobility.automobile;

import io.github.foundationgames.automobility.Automobility;
import io.github.foundationgames.automobility.util.SimpleMapContentRegistry;

import net.minecraft.resources.ResourceLocation;

public record AutomobileWheel(ResourceLocation id, float size, float grip, WheelModel model, Ability... abilities)
        implements AutomobileComponent<AutomobileWheel> {
    /**
     * Only the empty and standard wheels are registered in this stub, while the mod registers more
     * kinds.
     */
    public static final SimpleMapContentRegistry<AutomobileWheel> REGISTRY = new SimpleMapContentRegistry<>();
    public static final AutomobileWheel EMPTY = REGISTRY.register(new AutomobileWheel(Automobility.rl("empty"), 1, 1,
            new WheelModel(1, 1, Automobility.rl("textures/empty.png"), Automobility.rl("empty"))));
    public static final AutomobileWheel STANDARD = REGISTRY.register(new AutomobileWheel(Automobility.rl("standard"), 1, 1,
            new WheelModel(3, 2, Automobility.rl("textures/entity/automobile/wheel/standard.png"), Automobility.rl("wheel_standard"))));

    @Override public ResourceLocation getId() { return id; }

    public record WheelModel(float radius, float width, ResourceLocation texture, ResourceLocation modelId) {}

    public enum Ability {}
}
