/*
 * Draws the automobile engine item with a model picked from a static engine-to-model map, and
 * falls back to Automobility's own model for the engine when the map has no entry. init() hands
 * one lambda to Platform.get().builtinItemRenderer; register() fills the map. The map is read each
 * time the lambda runs, so engines registered after init() are still found. A custom model takes
 * its texture from itself if it is a JsonEMItemModel and from the engine otherwise.
 */
package meldetec.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.render.AutomobileModels;
import io.github.foundationgames.automobility.item.AutomobileEngineItem;
import io.github.foundationgames.automobility.item.AutomobilityItems;
import io.github.foundationgames.automobility.platform.Platform;

import java.util.HashMap;
import java.util.Map;

import meldetec.client.model.JsonEMItemModel;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class CustomEngineItemRenderer {
    /**
     * Keyed by engine; registering the same engine again replaces its model, since HashMap.put
     * overwrites.
     */
    private static final Map<AutomobileEngine, Model> RENDERERS = new HashMap<>();
    private static boolean initialized = false;

    public static void register(AutomobileEngine engine, Model model) {
        RENDERERS.put(engine, model);
    }

    public static void init() {
        // The flag makes repeated init() calls no-ops, so the item renderer is handed over only
        // once.
        if (initialized) return;
        initialized = true;
        Platform.get().builtinItemRenderer(
                AutomobilityItems.AUTOMOBILE_ENGINE.require(),
                (rawStack, rawMode, rawMatrices, rawVertexConsumers, rawLight, rawOverlay) -> {
                    // The lambda's parameters are cast to the concrete render types; a value of
                    // another type throws ClassCastException.
                    ItemStack stack = (ItemStack) rawStack;
                    ItemDisplayContext mode = (ItemDisplayContext) rawMode;
                    PoseStack matrices = (PoseStack) rawMatrices;
                    MultiBufferSource vertexConsumers = (MultiBufferSource) rawVertexConsumers;
                    Integer light = (Integer) rawLight;
                    Integer overlay = (Integer) rawOverlay;

                    // Assumes every stack reaching this renderer holds an AutomobileEngineItem,
                    // the item the renderer was registered for.
                    var item = (AutomobileEngineItem) stack.m_41720_();
                    AutomobileEngine engine = item.getComponent(stack);
                    Model customModel = RENDERERS.get(engine);
                    if (customModel != null) {
                        matrices.m_85836_();
                        matrices.m_85837_(0.5D, 0, 0.5D);
                        matrices.m_85841_(1, -1, -1);
                        // JsonEMItemModel supplies its own texture; any other custom Model reuses
                        // the engine's default texture.
                        var texture = customModel instanceof JsonEMItemModel m ? m.getTexture() : engine.model().texture();
                        customModel.m_7695_(
                                matrices,
                                vertexConsumers.m_6299_(customModel.m_103119_(texture)),
                                light, overlay, 1, 1, 1, 1
                        );
                        matrices.m_85849_();
                    } else {
                        // Both branches make the same calls with (0.5, 0, 0.5) and (1, -1, -1)
                        // around the draw, so custom and default models sit in the same place.
                        var model = AutomobileModels.getModel(engine.model().modelId());
                        matrices.m_85836_();
                        matrices.m_85837_(0.5D, 0, 0.5D);
                        matrices.m_85841_(1, -1, -1);
                        model.m_7695_(matrices, vertexConsumers.m_6299_(model.m_103119_(engine.model().texture())),
                                light, overlay, 1, 1, 1, 1);
                        matrices.m_85849_();
                    }
                }
        );
    }
}
