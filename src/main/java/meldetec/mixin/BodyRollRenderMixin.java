package meldetec.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.foundationgames.automobility.automobile.render.AutomobileRenderer;
import io.github.foundationgames.automobility.automobile.render.RenderableAutomobile;

import meldetec.definition.VehicleProfileRegistry;
import meldetec.util.BodyRollStateStore;

import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects body-roll rotation into {@link AutomobileRenderer#render} so that the car body
 * rolls into the turn. The rotation is applied just before the second {@code pushPose()}
 * in {@code render()}, scaled by the frame's body-roll multiplier.
 */
@Mixin(AutomobileRenderer.class)
public class BodyRollRenderMixin {

    /**
     * ordinal 1 selects the second pushPose() call; BEFORE applies the roll to the pose that is
     * then pushed.
     */
    @Inject(method = "render", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/PoseStack;pushPose()V", ordinal = 1, shift = At.Shift.BEFORE))
    private static void meldetec$applyBodyRoll(PoseStack pose, MultiBufferSource buffers, int light, int overlay,
            float tickDelta, RenderableAutomobile automobile, CallbackInfo ci) {
        // Roll state is keyed by the object's identity hash, so it is per instance, not per frame
        // type.
        float roll = BodyRollStateStore.get(System.identityHashCode(automobile));
        float multiplier = VehicleProfileRegistry.get(automobile.getFrame()).bodyRollMultiplier();
        float angle = roll * multiplier;
        // Skip negligible rotations
        if (Math.abs(angle) > 0.01F) {
            // The angle is negated before rotating.
            pose.m_252781_(Axis.f_252403_.m_252977_(-angle));
        }
    }
}
