/*
 * Applies a VehicleProfile to a plain AutomobileEntity whose frame is registered. Rider placement
 * is computed from the profile's seat list, and the original placement is cancelled. After
 * components are set, the entity's dimensions are replaced by the profile's when the width or
 * height differs. Both hooks go through getProfileIfApplicable, and a null profile leaves the
 * original behaviour running.
 */
package meldetec.mixin;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.AutomobileWheel;
import io.github.foundationgames.automobility.entity.AutomobileEntity;

import meldetec.definition.VehicleProfile;
import meldetec.definition.VehicleProfileRegistry;
import meldetec.entity.MeldeTecEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * For plain AutomobileEntity instances with a registered frame:
 * 1. Uses VehicleProfile seat positions for passenger placement.
 * 2. Sets the vehicle hitbox to the profile's dimensions.
 */
@Mixin(AutomobileEntity.class)
public abstract class AutomobileEntityCompatMixin {

    /**
     * MeldeTecEntity is excluded, so these hooks only change plain AutomobileEntity; unregistered
     * frames also give null.
     */
    private static VehicleProfile getProfileIfApplicable(AutomobileEntity self) {
        if (self instanceof MeldeTecEntity) return null;
        AutomobileFrame frame = self.getFrame();
        if (frame != null && VehicleProfileRegistry.isRegistered(frame)) {
            return VehicleProfileRegistry.get(frame);
        }
        return null;
    }

    @Inject(method = "positionRider", at = @At("HEAD"), cancellable = true)
    private void meldetec$positionRider(Entity passenger, Entity.MoveFunction moveFunc, CallbackInfo ci) {
        AutomobileEntity self = (AutomobileEntity) (Object) this;
        VehicleProfile profile = getProfileIfApplicable(self);
        // With no profile or an empty seat list, the original rider placement runs.
        if (profile == null || profile.seats().isEmpty()) return;

        // Find which passenger index this is
        int passengerIdx = self.m_20197_().indexOf(passenger);
        VehicleProfile.SeatPos seat;
        // A passenger index past the seat list, or -1 when the passenger is not found, falls back
        // to seat 0. For example, the third rider with only two seats uses seat 0.
        if (passengerIdx >= 0 && passengerIdx < profile.seats().size()) {
            seat = profile.seats().get(passengerIdx);
        } else {
            seat = profile.seats().get(0);
        }

        // Compute passenger position using seat offset rotated by car orientation
        Vec3 offset = seat.pos();
        float xRot = self.getDisplacement().getAngularX(1.0f);
        float zRot = self.getDisplacement().getAngularZ(1.0f);
        float bounce = self.getDisplacement().getVertical(1.0f);

        // Bounce and the passenger's own offset are added straight up without rotation. The seat
        // offset, raised by the vehicle's rider height, is rotated by yaw, then by the X and Z
        // angles, each converted from degrees to radians; for example, yaw 90 gives -π/2.
        Vec3 newPos = self.m_20182_()
                .m_82520_(0, bounce + passenger.m_6049_(), 0)
                .m_82549_(new Vec3(
                        offset.f_82479_,
                        self.m_6048_() + offset.f_82480_,
                        offset.f_82481_
                ).m_82524_(-self.m_146908_() * ((float) Math.PI / 180))
                 .m_82496_(-xRot * ((float) Math.PI / 180))
                 .m_82535_(-zRot * ((float) Math.PI / 180)));

        // Cancelling after the move keeps the original method from overwriting the position.
        moveFunc.m_20372_(passenger, newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
        ci.cancel();
    }

    /**
     * This runs at RETURN because getProfileIfApplicable reads the frame through self.getFrame(),
     * not from the parameter, so the frame must already be stored.
     */
    @Inject(method = "setComponents", at = @At("RETURN"), remap = false)
    private void meldetec$setComponents(AutomobileFrame frame, AutomobileWheel wheel, AutomobileEngine engine, CallbackInfo ci) {
        AutomobileEntity self = (AutomobileEntity) (Object) this;
        if (frame == null) return;
        VehicleProfile profile = getProfileIfApplicable(self);
        if (profile == null) return;

        // Set the hitbox dimensions to match this vehicle's model
        EntityDimensions targetDim = profile.dimensions();
        EntityAccessor accessor = (EntityAccessor) self;
        // The dimensions are replaced only when the width or height differs; an equal profile
        // leaves the current dimensions object in place.
        if (targetDim.f_20377_ != accessor.getDimensions().f_20377_ ||
            targetDim.f_20378_ != accessor.getDimensions().f_20378_) {
            accessor.setDimensions(targetDim);
        }
    }
}
