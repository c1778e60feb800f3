/*
 * Caps a MeldeTecEntity's engine speed at its speed limit during each movement tick, right after
 * the second burningOut call, then rebuilds horizontal speed from the capped engine speed plus
 * boost.
 */
package meldetec.mixin;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import meldetec.entity.MeldeTecEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AutomobileEntity.class)
public class SpeedLimiterMixin {
    @Inject(method = "movementTick", remap = false, at = @At(value = "INVOKE", remap = false, target = "burningOut", ordinal = 1, shift = At.Shift.AFTER))
    private void meldetec$clampSpeedLimit(CallbackInfo ci) {
        AutomobileEntity self = (AutomobileEntity)(Object)this;
        if (self instanceof MeldeTecEntity mce) {
            float limit = mce.getSpeedLimit();
            // A negative limit means no cap.
            if (limit < 0) return;
            var acc = (EngineSpeedAccessor) self;
            float engineSpeed = acc.getEngineSpeed();
            float boostSpeed = self.getBoostSpeed(1);
            acc.setEngineSpeed(Math.min(engineSpeed, limit));
            // Boost is added after the cap: engine 1.2, limit 0.8 and boost 0.3 give engine 0.8
            // and horizontal speed 1.1.
            acc.setHSpeed(acc.getEngineSpeed() + boostSpeed);
        }
    }
}
