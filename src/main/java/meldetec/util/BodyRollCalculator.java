/*
 * Turns a steering input and a speed into a vehicle body-roll angle in degrees, bounded by plus or
 * minus MAX_ROLL. All methods are static and keep no state, so the caller must pass in any
 * previous roll, previous input and hold count. smoothSteeringInput eases an input toward its
 * target. calcTargetRoll scales the smoothed input by speed. smoothRoll then moves a current roll
 * toward that target at a rate chosen from determineSteeringState and isDirectionChanging.
 */
package meldetec.util;

import net.minecraft.world.phys.Vec3;

public class BodyRollCalculator {

    public static final float MAX_ROLL = 35.0f;
    private static final float ROLL_SENSITIVITY = 4.5f;
    private static final float ROLL_SPEED_MULTIPLIER = 2.2f;
    private static final float MIN_SPEED_FOR_ROLL = 0.02f;
    private static final float INERTIA_FACTOR = 0.06f;
    private static final float TRANSITION_FACTOR = 0.12f;
    private static final float PARKING_FACTOR = 0.25f;
    private static final float MIN_MOVE = 0.001f;
    private static final float STEERING_INERTIA = 0.15f;
    private static final float DIRECTION_CHANGE_BOOST = 1.4f;

    public enum SteeringState { NONE, LEFT_HOLD, RIGHT_HOLD, TRANSITIONING }

    /**
     * Returns zero only when both the raw and the smoothed input are near zero; otherwise the
     * smoothed input drives the result, so roll keeps easing out after the input is released.
     * Example: speed 0.5 gives speedEffect 1.1 and speedFactor 2.25 + 1.1 = 3.35, so smoothed
     * input 1 with multiplier 1 yields 3.35 degrees, and a larger inertiaMultiplier shrinks it.
     */
    public static float calcTargetRoll(double speed, float steeringInput, float smoothedInput, float inertiaMultiplier) {
        if (Math.abs(steeringInput) < 0.01f && Math.abs(smoothedInput) < 0.05f) {
            return 0.0f;
        }

        float speedEffect = (float)(Math.min(speed * ROLL_SPEED_MULTIPLIER, 3.0));
        float speedFactor = (float)(speed * ROLL_SENSITIVITY + speedEffect);

        float rawRoll = smoothedInput * speedFactor / inertiaMultiplier;
        return clamp(rawRoll, -MAX_ROLL, MAX_ROLL);
    }

    /**
     * Each call moves currentRoll a fraction of the remaining gap: 0.06 while holding, 0.12 while
     * transitioning (0.168 on a direction change) and 0.25 otherwise. Example: moving from 0
     * toward 10 while holding gives 0.6. The 0.001 minimum step and the snap keep it from creeping
     * forever.
     */
    public static float smoothRoll(float currentRoll, float targetRoll, SteeringState state, boolean directionChanged) {
        float rate;
        switch (state) {
            case LEFT_HOLD: case RIGHT_HOLD:
                rate = INERTIA_FACTOR;
                break;
            case TRANSITIONING:
                rate = TRANSITION_FACTOR * (directionChanged ? DIRECTION_CHANGE_BOOST : 1.0f);
                break;
            default:
                rate = PARKING_FACTOR;
                break;
        }

        float delta = targetRoll - currentRoll;
        if (Math.abs(delta) < MIN_MOVE) return targetRoll;

        float move = delta * rate;
        if (Math.abs(move) < MIN_MOVE) move = Math.signum(delta) * MIN_MOVE;

        return currentRoll + move;
    }

    /**
     * Smooths the steering input itself to provide gradual transitions
     */
    public static float smoothSteeringInput(float currentSmoothed, float targetSmoothed) {
        float delta = targetSmoothed - currentSmoothed;
        if (Math.abs(delta) < 0.01f) return targetSmoothed;

        // Covers 15% of the gap per call, but never less than 0.01; for example, moving from 0
        // toward 1 gives 0.15.
        float move = delta * STEERING_INERTIA;
        if (Math.abs(move) < 0.01f) move = Math.signum(delta) * 0.01f;

        return currentSmoothed + move;
    }

    public static SteeringState determineSteeringState(float currentInput, float prevInput, int holdTicks) {
        boolean isLeft = currentInput < -0.1f;
        boolean isRight = currentInput > 0.1f;
        boolean wasLeft = prevInput < -0.1f;
        boolean wasRight = prevInput > 0.1f;

        if (!isLeft && !isRight) return SteeringState.NONE;
        // A reversal against the previous input counts as transitioning whatever holdTicks is; a
        // steady input becomes a hold only once holdTicks exceeds 3.
        if ((isLeft && wasRight) || (isRight && wasLeft)) return SteeringState.TRANSITIONING;
        if (holdTicks > 3) return isLeft ? SteeringState.LEFT_HOLD : SteeringState.RIGHT_HOLD;

        return SteeringState.TRANSITIONING;
    }

    public static boolean isDirectionChanging(float input, float prevInput) {
        return Math.signum(input) != Math.signum(prevInput) &&
                Math.abs(input) > 0.3f && Math.abs(prevInput) > 0.3f;
    }

    public static boolean isParking(double speed, float steering) {
        return speed < MIN_SPEED_FOR_ROLL && Math.abs(steering) < 0.05f;
    }

    public static double getSpeed(Vec3 velocity) {
        return Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_);
    }

    private static float clamp(float v, float min, float max) {
        return v < min ? min : (v > max ? max : v);
    }
}
