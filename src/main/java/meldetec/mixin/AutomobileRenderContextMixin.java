/*
 * Surrounds each call to the renderer's static render method. At its start, an AutomobileEntity
 * being drawn and the buffer source are passed to RenderContext. At its return,
 * RenderContext.end() runs, so the context spans exactly one render call.
 */
package meldetec.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.foundationgames.automobility.automobile.render.AutomobileRenderer;
import io.github.foundationgames.automobility.automobile.render.RenderableAutomobile;
import io.github.foundationgames.automobility.entity.AutomobileEntity;

import meldetec.client.animation.RenderContext;

import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hooks AutomobileRenderer to propagate RenderContext for MeldeTec components. */
@Mixin(AutomobileRenderer.class)
public class AutomobileRenderContextMixin {

    @Inject(method = "render", at = @At("HEAD"), remap = false)
    private static void meldetec$beginRenderContext(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int light, int overlay, float tickDelta,
            RenderableAutomobile automobile,
            CallbackInfo ci
    ) {
        // Other RenderableAutomobile kinds start no context.
        if (automobile instanceof AutomobileEntity entity) {
            RenderContext.begin(entity);
            RenderContext.setBufferSource(bufferSource);
        }
    }

    @Inject(method = "render", at = @At("RETURN"), remap = false)
    private static void meldetec$endRenderContext(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int light, int overlay, float tickDelta,
            RenderableAutomobile automobile,
            CallbackInfo ci
    ) {
        // This runs for every render call, including ones where the start hook began no context.
        RenderContext.end();
    }
}
