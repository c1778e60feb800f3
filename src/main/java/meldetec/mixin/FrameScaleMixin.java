package meldetec.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.foundationgames.automobility.automobile.render.AutomobileRenderer;
import io.github.foundationgames.automobility.automobile.render.RenderableAutomobile;

import meldetec.definition.VehicleProfileRegistry;

import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Scales the model pose stack when rendering a vehicle whose profile specifies a
 * non-default {@link meldetec.definition.VehicleProfile#frameScale()}.
 *
 * <p>The scale transform is applied at the top of the render method, before any body
 * parts are drawn.
 */
@Mixin(AutomobileRenderer.class)
public class FrameScaleMixin {

    @Inject(method = "render", at = @At("HEAD"), remap = false)
    private static void meldetec$applyFrameScale(PoseStack pose, MultiBufferSource buffers, int light,
                                                  int overlay, float tickDelta, RenderableAutomobile automobile,
                                                  CallbackInfo ci) {
        // This runs for every automobile the renderer draws. Unlike the suspension hooks, it calls
        // get without an isRegistered check first.
        float scale = VehicleProfileRegistry.get(automobile.getFrame()).frameScale();
        // A scale of exactly 1 leaves the pose untouched. Because this runs at HEAD, any other
        // value scales everything render draws after it, e.g. 0.5 halves the whole model.
        if (scale != 1.0F) {
            pose.m_85841_(scale, scale, scale);
        }
    }
}
