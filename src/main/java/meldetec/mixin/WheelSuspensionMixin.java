package meldetec.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.foundationgames.automobility.automobile.render.AutomobileRenderer;
import io.github.foundationgames.automobility.automobile.render.RenderableAutomobile;

import meldetec.client.suspension.ClientSuspensionManager;
import meldetec.client.suspension.WheelRenderContext;
import meldetec.definition.VehicleProfile;
import meldetec.definition.VehicleProfileRegistry;
import meldetec.entity.MeldeTecEntity;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies MeldeTec' suspension visual offsets to {@link AutomobileRenderer#render}.
 *
 * <p>A chassis offset is applied after the second {@code pushPose()} call, and a per-wheel
 * offset is applied before each {@code pose.scale()} call. Both offsets are written directly
 * into the Y translation of the current pose matrix and are skipped for frames without a
 * registered profile or with suspension disabled.
 */
@Mixin(AutomobileRenderer.class)
public class WheelSuspensionMixin {

    /**
     * After the renderer pushes the chassis-local pose, shift the chassis by the
     * suspension offset.
     *
     * <p>We use {@code INVOKE Lcom/mojang/blaze3d/vertex/PoseStack;pushPose()V ordinal=1}
     * to select the <em>second</em> {@code pushPose()} call in {@code render()}.
     *
     * <p>The {@code suspensionEnabled} flag still controls whether the offset is applied at all.
     */
    @Inject(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;pushPose()V",
                    ordinal = 1,
                    shift = At.Shift.AFTER
            )
    )
    private static void meldetec$applyChassisOffset(PoseStack pose, MultiBufferSource buffers, int light,
                                                     int overlay, float tickDelta,
                                                     RenderableAutomobile automobile,
                                                     CallbackInfo ci) {
        // Only MeldeTecEntity automobiles get a chassis offset; others render unchanged.
        if (!(automobile instanceof MeldeTecEntity mce)) return;

        // Skip if the frame has no registered profile or suspension is disabled
        if (!VehicleProfileRegistry.isRegistered(mce.getFrame())) return;
        VehicleProfile profile = VehicleProfileRegistry.get(mce.getFrame());
        if (!profile.suspensionEnabled()) return;
        // This vehicle's wheels are counted from 0, whatever the vehicles drawn before it had.
        WheelRenderContext.reset();

        // The offset is keyed by this entity and given the partial tick.
        float yOffset = ClientSuspensionManager.getInstance()
                .getChassisOffset(mce.m_19879_(), tickDelta);

        // Apply half of the chassis offset to the Y translation of the current pose.
        if (Math.abs(yOffset) > 1.0E-4f) {
            // The offset is written straight into the Y translation with its sign inverted, e.g. a
            // yOffset of 0.2 lowers m31 by 0.1. Offsets within 1.0E-4 of zero are skipped.
            Matrix4f matrix = pose.m_85850_().m_252922_();
            // Setting m31 directly shifts in the parent space, so rotation or scale already in the
            // matrix does not alter the offset, unlike translate().
            matrix.m31(matrix.m31() - yOffset * 0.5F);
        }
    }

    /**
     * Inject wheel visual offsets just before each {@code pose.scale()} call inside the
     * render method, shifting each wheel by its own suspension offset.
     */
    @Inject(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;scale(FFF)V"
            )
    )
    private static void meldetec$applyWheelOffset(PoseStack pose, MultiBufferSource buffers, int light,
                                                   int overlay, float tickDelta,
                                                   RenderableAutomobile automobile,
                                                   CallbackInfo ci) {
        // Runs before every scale(FFF) call in render, because no ordinal is given.
        if (!(automobile instanceof MeldeTecEntity mce)) return;

        if (!VehicleProfileRegistry.isRegistered(mce.getFrame())) return;
        VehicleProfile profile = VehicleProfileRegistry.get(mce.getFrame());
        if (!profile.suspensionEnabled()) return;

        // Each scale() call takes the next wheel index, bounded by wheelCount. This assumes the
        // scale() calls match the wheels one-to-one in render order.
        int wheelIdx = WheelRenderContext.nextWheelIndex(mce.getFrame().model().wheelBase().wheelCount);

        // Visual wheel offset based on each wheel's local compression.
        float offset = ClientSuspensionManager.getInstance()
                .getWheelOffset(mce.m_19879_(), wheelIdx, tickDelta);
        // Unlike the chassis, the wheel offset is added at full size and with its own sign, e.g.
        // 0.2 raises m31 by 0.2.
        if (Math.abs(offset) > 1.0E-4f) {
            Matrix4f matrix = pose.m_85850_().m_252922_();
            matrix.m31(matrix.m31() + offset);
        }

    }
}
