// Stand-in for Automobility's model registry: a model factory per model id, made once when first
// drawn; an id without a factory draws nothing.
package io.github.foundationgames.automobility.automobile.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class AutomobileModels {
    public static final Map<ResourceLocation, Function<EntityRendererProvider.Context, Model>> FACTORIES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Model> MODELS = new HashMap<>();
    private static final Model EMPTY = new Model(RenderType::m_110458_) {
        @Override public void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {}
    };

    public static void register(ResourceLocation id, Function<EntityRendererProvider.Context, Model> factory) {
        FACTORIES.put(id, factory);
        MODELS.remove(id);
    }

    public static Model getModel(ResourceLocation id) {
        var factory = FACTORIES.get(id);
        return factory == null ? EMPTY : MODELS.computeIfAbsent(id, i -> factory.apply(new EntityRendererProvider.Context()));
    }
}
