/*
 * Tracks a camera pitch dip for braking and a roll tilt for turning for each player, each in its
 * own static map keyed by player UUID. A triggered update overwrites the value with a fresh
 * impulse. Untriggered updates shrink it geometrically on each call until it falls under
 * DEAD_ZONE, and then the entry is dropped. The should and calc helpers decide, from speeds or a
 * body-roll angle, when to trigger and how strong the impulse is.
 */
package meldetec.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CameraShakeCalculator {

    // ── Pitch (brake/deceleration impact) ──────────────────────────────
    private static final float MAX_PITCH_DIP    = 10.0f;
    private static final float PITCH_ACCEL_SENS = 25.0f;
    private static final float PITCH_DECAY      = 0.055f;

    // ── Roll (lurch on left/right turns) ───────────────────────────────
    private static final float MAX_ROLL_TILT   = 6.0f;
    private static final float ROLL_STEER_SENS = 0.25f;
    private static final float ROLL_DECAY      = 0.07f;

    private static final double BRAKE_SPEED_THRESHOLD = 0.15;
    private static final double BRAKE_MIN_DECEL       = 0.008;
    private static final float  ROLL_TRIGGER_MIN       = 0.5f;

    // Dead zone: stop shaking once the value is this small (avoids endless micro-updates)
    private static final float DEAD_ZONE = 0.03f;

    private static final Map<UUID, Float> pitchMap = new HashMap<>();
    private static final Map<UUID, Float> rollMap  = new HashMap<>();

    // ── Pitch ──────────────────────────────────────────────────────────

    public static void updatePitch(UUID playerId, boolean triggered, float impulseStrength) {
        updateDecay(playerId, triggered, impulseStrength, pitchMap, PITCH_DECAY);
    }

    // ── Roll ───────────────────────────────────────────────────────────

    public static void updateRoll(UUID playerId, boolean triggered, float impulseStrength) {
        updateDecay(playerId, triggered, impulseStrength, rollMap, ROLL_DECAY);
    }

    // ── Shared decay logic ─────────────────────────────────────────────

    private static void updateDecay(UUID playerId, boolean triggered, float impulseStrength,
                                    Map<UUID, Float> map, float decay) {
        // The dead-zone test uses the value before decay, so a value that has just dropped under
        // 0.03 is removed on the next untriggered call; otherwise it shrinks by the decay rate, so
        // a pitch of 10 becomes 9.45.
        float current = map.getOrDefault(playerId, 0.0f);

        if (triggered) {
            map.put(playerId, impulseStrength);
        } else if (Math.abs(current) < DEAD_ZONE) {
            map.remove(playerId);
        } else {
            map.put(playerId, current * (1.0f - decay));
        }
    }

    // ── Getters ────────────────────────────────────────────────────────

    public static float getPitch(UUID playerId) {
        return pitchMap.getOrDefault(playerId, 0.0f);
    }

    public static float getRoll(UUID playerId) {
        return rollMap.getOrDefault(playerId, 0.0f);
    }

    // ── Logic helpers ──────────────────────────────────────────────────

    public static boolean shouldTriggerBrake(double currentSpeed, double lastSpeed) {
        // Needs the previous speed above 0.15 and a drop of more than 0.008; a change from 0.30 to
        // 0.28 qualifies.
        double decel    = lastSpeed - currentSpeed;
        boolean moving  = lastSpeed > BRAKE_SPEED_THRESHOLD;
        return moving && decel > BRAKE_MIN_DECEL;
    }

    public static float calcPitchImpulse(double currentSpeed, double lastSpeed) {
        double decel = lastSpeed - currentSpeed;
        // Gives a negative dip proportional to the drop, capped at MAX_PITCH_DIP: a drop of 0.02
        // gives -0.5, and a drop of 0.5 gives -10.
        return -Math.min((float)(decel * PITCH_ACCEL_SENS), MAX_PITCH_DIP);
    }

    public static boolean shouldTriggerRoll(float bodyRollDeg) {
        return Math.abs(bodyRollDeg) > ROLL_TRIGGER_MIN;
    }

    public static float calcRollImpulse(float bodyRollDeg) {
        float impulse = Math.abs(bodyRollDeg) * ROLL_STEER_SENS;
        // Keeps the sign of the roll; 20 degrees gives 5, and 35 degrees is capped at 6.
        return Math.min(impulse, MAX_ROLL_TILT) * Math.signum(bodyRollDeg);
    }

    public static void resetPlayer(UUID id) {
        pitchMap.remove(id);
        rollMap.remove(id);
    }

    public static void resetAll() {
        pitchMap.clear();
        rollMap.clear();
    }
}
