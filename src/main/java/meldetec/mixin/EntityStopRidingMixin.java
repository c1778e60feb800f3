package meldetec.mixin;

import meldetec.entity.MeldeTecEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevents passengers from dismounting when the vehicle is locked.
 * Only the driver (seat 0) can dismount a locked vehicle.
 * Injects into Entity.stopRiding() at HEAD — if the vehicle is locked
 * and the entity is not seat 0, the dismount is cancelled.
 */
@Mixin(Entity.class)
public class EntityStopRidingMixin {
    @SuppressWarnings("CancellableInjectionUsage")
    @Inject(method = "stopRiding", at = @At("HEAD"), cancellable = true)
    private void meldetec$preventDismount(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        Entity vehicle = self.m_20202_();

        // Only a MeldeTecEntity vehicle is checked. Other vehicles, unlocked or removed MeldeTec
        // vehicles, and riders that died or left the world dismount as usual: the lock holds only
        // living riders of a vehicle in the world.
        if (vehicle instanceof MeldeTecEntity mce) {
            if (!mce.isLocked() || mce.m_213877_() || !self.m_6084_()) return;

            int seatIndex = mce.getSeatIndex(self);
            // Seat 0 and any negative index fall through, so only seats above 0 are held in a
            // locked vehicle.
            if (seatIndex > 0) {
                // Passenger — block dismount
                if (!self.m_9236_().m_5776_() && self instanceof ServerPlayer sp) {
                    sp.m_5661_(
                            Component.m_237115_("message.meldetec.locked_dismount"),
                            true
                    );
                }
                // Cancelling at HEAD skips all of stopRiding, so the entity stays seated.
                ci.cancel();
            }
        }
    }
}
