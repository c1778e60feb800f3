// Stand-in for Automobility's AutomobileEngine: top speed, acceleration, sound and model.
package io.github.foundationgames.automobility.automobile;

import java.util.function.Supplier;

import io.github.foundationgames.automobility.Automobility;
import io.github.foundationgames.automobility.sound.AutomobilitySounds;
import io.github.foundationgames.automobility.util.SimpleMapContentRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record AutomobileEngine(ResourceLocation id, float topSpeed, float acceleration, Supplier<SoundEvent> sound,
                               EngineModel model) implements AutomobileComponent<AutomobileEngine> {
    /**
     * Only the empty and creative engines are registered in this stub, so no other engine id the
     * mod knows is found here.
     */
    public static final SimpleMapContentRegistry<AutomobileEngine> REGISTRY = new SimpleMapContentRegistry<>();
    public static final AutomobileEngine EMPTY = REGISTRY.register(new AutomobileEngine(Automobility.rl("empty"), 0, 0,
            AutomobilitySounds.CREATIVE_ENGINE::require, new EngineModel(Automobility.rl("textures/empty.png"), Automobility.rl("empty"))));
    public static final AutomobileEngine CREATIVE = REGISTRY.register(new AutomobileEngine(Automobility.rl("creative"), 1, 0.05f,
            AutomobilitySounds.CREATIVE_ENGINE::require, new EngineModel(Automobility.rl("textures/entity/automobile/engine/creative.png"),
                    Automobility.rl("engine_creative"))));

    @Override public ResourceLocation getId() { return id; }

    public record EngineModel(ResourceLocation texture, ResourceLocation modelId, ExhaustPos... exhausts) {}

    public record ExhaustPos(float x, float y, float z, float pitch, float yaw) {}
}
