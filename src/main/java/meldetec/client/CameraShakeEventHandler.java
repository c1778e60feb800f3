/*
 * Adds client-side camera shake while the local player rides an automobile. At the end of each
 * client tick it measures the vehicle's horizontal speed and a steering-based roll value, passes
 * brake and roll triggers and impulses to CameraShakeCalculator, and stores the speed for the next
 * tick. On the player's living tick the calculator's pitch is added to the real view pitch as a
 * change against what was last added. Roll is added only to the rendered camera angles.
 */
package meldetec.client;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import meldetec.MeldeTecMod;
import meldetec.util.AutomobileEntityReflectionAccessor;
import meldetec.util.CameraShakeCalculator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = MeldeTecMod.MODID, value = Dist.CLIENT)
public class CameraShakeEventHandler {

    /**
     * Horizontal speed from the previous tick, per player; a missing entry reads as 0.0, so the
     * first tick in a vehicle is compared against standing still.
     */
    private static final Map<UUID, Double> prevSpeedMap = new HashMap<>();
    /**
     * Pitch offset currently added to each player's view, kept so later ticks add only the
     * difference and leaving can subtract it.
     */
    private static final Map<UUID, Float> lastPitchAppliedMap = new HashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (player == null) {
            cleanupAllMaps();
            return;
        }

        if (player.m_20202_() instanceof AutomobileEntity auto) {
            UUID id = player.m_20148_();
            double speed = getHorizontalSpeed(auto);
            Double prevSpeed = prevSpeedMap.getOrDefault(id, 0.0);
            float bodyRoll = getBodyRollMagnitude(auto, speed);
            
            boolean triggerPitch = CameraShakeCalculator.shouldTriggerBrake(speed, prevSpeed);
            boolean triggerRoll = CameraShakeCalculator.shouldTriggerRoll(bodyRoll);

            float pitchImpulse = 0f;
            float rollImpulse = 0f;

            if (triggerPitch) {
                pitchImpulse = CameraShakeCalculator.calcPitchImpulse(speed, prevSpeed);
            }

            if (triggerRoll) {
                rollImpulse = CameraShakeCalculator.calcRollImpulse(bodyRoll);
            }

            // Both updates run every tick, with false and zero when nothing triggered, so the
            // calculator sees each tick.
            CameraShakeCalculator.updatePitch(id, triggerPitch, pitchImpulse);
            CameraShakeCalculator.updateRoll(id, triggerRoll, rollImpulse);

            // Stored after the calculations so the next tick compares against this tick's speed.
            prevSpeedMap.put(id, speed);
        } else {
            UUID id = player.m_20148_();
            // Leaving the vehicle drops all state, so re-entering starts from zero pitch and no
            // previous speed. The pitch the dip had added to the view is taken back.
            CameraShakeCalculator.resetPlayer(id);
            prevSpeedMap.remove(id);
            Float applied = lastPitchAppliedMap.remove(id);
            if (applied != null) {
                player.f_19860_ -= applied;
                player.m_146926_(player.m_146909_() - applied);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof LocalPlayer player) {
            if (!(player.m_20202_() instanceof AutomobileEntity)) return;

            Minecraft mc = Minecraft.m_91087_();
            // Continues only when this entity is the same instance as f_91075_.
            if (mc.f_91075_ != player) return;

            UUID id = player.m_20148_();
            float pitchNow = CameraShakeCalculator.getPitch(id);

            // Only the change since the last applied pitch is added, so the offset does not accumulate
            Float lastPitchApplied = lastPitchAppliedMap.getOrDefault(id, 0f);
            float pitchDelta = pitchNow - lastPitchApplied;

            // For example, last applied 1.5 and pitch now 2.0 give a delta of 0.5; the next tick
            // at 2.0 gives 0 and changes nothing.
            if (Math.abs(pitchDelta) > 0.001f) {
                player.f_19860_ += pitchDelta;
                player.m_146926_(player.m_146909_() + pitchDelta);
            }

            // Set even when the delta was skipped, so a change under 0.001 is not carried into the
            // next tick.
            lastPitchAppliedMap.put(id, pitchNow);
        }
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Roll goes only into the camera event, not the player's rotation, so nothing has to be
        // undone later.
        float roll = CameraShakeCalculator.getRoll(player.m_20148_());
        if (Math.abs(roll) > 0.001f) {
            event.setRoll(event.getRoll() + roll);
        }
    }

    private static void cleanupAllMaps() {
        // Only players with a stored speed are reset in the calculator.
        for (UUID id : prevSpeedMap.keySet()) {
            CameraShakeCalculator.resetPlayer(id);
        }
        prevSpeedMap.clear();
        lastPitchAppliedMap.clear();
    }

    private static double getHorizontalSpeed(AutomobileEntity auto) {
        Vec3 vel = auto.m_20184_();
        // Vertical velocity is ignored; a velocity of (3, -1, 4) gives 5.
        return Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
    }

    private static float getBodyRollMagnitude(AutomobileEntity auto, double speed) {
        float steerDir = AutomobileEntityReflectionAccessor.getSteeringInput(auto);
        if (steerDir == 0f) return 0f;
        // The factor reaches 1 at speed 2.0; steering -1 at speed 1.0 gives -0.5, so the sign of
        // the steering is kept.
        float speedFactor = (float) Math.min(speed / 2.0, 1.0);
        return steerDir * speedFactor;
    }
}
