package meldetec.mixin;

import io.github.foundationgames.automobility.automobile.render.AutomobileRenderer;
import io.github.foundationgames.automobility.automobile.render.RenderableAutomobile;

import meldetec.definition.VehicleProfileRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Prevents the engine idle-shake animation from playing when the vehicle frame's
 * profile disables it. The render method calls
 * {@code automobile.engineRunning()} to gate the idle animation; we redirect
 * that call to return {@code false} for such frames so the animation is
 * never triggered.
 */
@Mixin(AutomobileRenderer.class)
public class IdleShakeMixin {

    /**
     * Ordinal 0 redirects only the first engineRunning() call in render; any later call still sees
     * the real value.
     */
    @Redirect(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lio/github/foundationgames/automobility/automobile/render/RenderableAutomobile;engineRunning()Z",
                    ordinal = 0
            ),
            remap = false
    )
    private static boolean meldetec$disableIdleShake(RenderableAutomobile automobile) {
        // This is reached for every automobile drawn, not only MeldeTecEntity ones.
        if (VehicleProfileRegistry.get(automobile.getFrame()).idleShakeDisabled()) {
            // Suppress the idle-shake animation for vehicles that signal it via profile
            return false;
        }
        // Otherwise the original call is made, so frames without the flag behave as if there were
        // no redirect.
        return automobile.engineRunning();
    }
}
