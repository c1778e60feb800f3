/*
 * Animates a car's steering wheel and pedal bones each time it is rendered, easing every bone
 * toward its target angle. Each public entry point first turns the steering wheel around its own
 * axis, optionally coupling the other axes, and then sets the three pedals. Per-entity offsets
 * live in animatedRotations, and rest poses live in initialRotations, which is shared by every
 * entity of a model. Callers must call cleanup when an entity goes away, or its entries stay in
 * the map.
 */
package meldetec.client.animation;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import java.util.HashMap;
import java.util.Map;

import meldetec.mixin.AutomobileStateAccessor;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Anima bones de volante y pedales con interpolación suave (lerp manual).
 *
 * El eje principal del volante sigue rawSteering * -STEERING_MAX_DEG; los otros ejes
 * pueden acoplarse a ese ángulo mediante factores de acoplamiento.
 * Las rotaciones se guardan por entidad (identityHashCode) y bone.
 */
public class BoneAnimator {

    /**
     * Steering input is scaled by the negative of this value. For example, a steering value of 0.5
     * gives a target of -22.5 degrees.
     */
    private static final float STEERING_MAX_DEG = 45.0f;
    /**
     * A pressed pedal tilts this many degrees around X. A released pedal returns to 0.
     */
    private static final float PEDAL_PRESSED_DEG = 12.0f;
    /**
     * Each call closes 18% of the remaining gap, so pressing from 0 toward 12 gives 2.16, then
     * 3.93. The speed is per call, not per unit of time.
     */
    private static final float LERP_SPEED = 0.18f;

    /**
     * These are the default coupling factors used by apply. At a full offset of -45 degrees, Y
     * turns by -16.22 and X by +0.33 degrees.
     */
    private static final float STEERING_COUPLE_Y_RATIO = 0.3605f;
    private static final float STEERING_COUPLE_X_RATIO = -0.0074f;

    /**
     * Keys are "identityHash:boneName". Entries stay until cleanup(entity) is called for that
     * entity.
     */
    private static final Map<String, Float> animatedRotations = new HashMap<>();
    /**
     * Rest pose in degrees, captured the first time a bone is seen, before any entity turns it,
     * and never refreshed afterwards. Every entity of a frame shares the baked model's bones.
     */
    private static final Map<GeoBone, float[]> initialRotations = new HashMap<>();

    /**
     * Rotates the wheel around Z with the default coupling, then sets the pedals.
     */
    public static void apply(BakedGeoModel bakedModel, AutomobileEntity entity) {
        applyZ(bakedModel, entity, STEERING_COUPLE_Y_RATIO, STEERING_COUPLE_X_RATIO);
    }

    public static void applyZ(BakedGeoModel bakedModel, AutomobileEntity entity, float coupleY, float coupleX) {
        applySteeringZ(bakedModel, entity, coupleY, coupleX);
        applyPedals(bakedModel, entity);
    }

    /**
     * Rotates the wheel around Y only, then sets the pedals.
     */
    public static void applyY(BakedGeoModel bakedModel, AutomobileEntity entity) {
        applySteeringY(bakedModel, entity);
        applyPedals(bakedModel, entity);
    }

    public static void applyYCoupled(BakedGeoModel bakedModel, AutomobileEntity entity, float coupleX, float coupleZ) {
        applySteeringYCoupled(bakedModel, entity, coupleX, coupleZ);
        applyPedals(bakedModel, entity);
    }

    /**
     * Drops only the smoothed offsets of this entity. Cached rest poses are kept because other
     * entities share them.
     */
    public static void cleanup(AutomobileEntity entity) {
        String prefix = System.identityHashCode(entity) + ":";
        animatedRotations.keySet().removeIf(k -> k.startsWith(prefix));
    }

    private static void applySteeringZ(BakedGeoModel model, AutomobileEntity entity,
                                        float coupleY, float coupleX) {
        // When the model has no bone of this name, nothing happens and no state is stored.
        model.getBone("steering_wheel").ifPresent(bone -> {
            float steer = entity.getSteering(0);
            float target = steer * -STEERING_MAX_DEG;
            float[] initial = getInitial(bone);
            applyLerpedRotZ(bone, target, initial, entity, coupleY, coupleX);
        });
    }

    private static void applySteeringY(BakedGeoModel model, AutomobileEntity entity) {
        model.getBone("steering_wheel").ifPresent(bone -> {
            float steer = entity.getSteering(0);
            float target = steer * -STEERING_MAX_DEG;
            float[] initial = getInitial(bone);
            applyLerpedRotY(bone, target, initial, entity);
        });
    }

    private static void applySteeringYCoupled(BakedGeoModel model, AutomobileEntity entity,
                                               float coupleX, float coupleZ) {
        model.getBone("steering_wheel").ifPresent(bone -> {
            float steer = entity.getSteering(0);
            float target = steer * -STEERING_MAX_DEG;
            float[] initial = getInitial(bone);
            applyLerpedRotYCoupled(bone, target, initial, entity, coupleX, coupleZ);
        });
    }

    private static void applyPedals(BakedGeoModel model, AutomobileEntity entity) {
        // This cast assumes the entity class carries the AutomobileStateAccessor mixin.
        AutomobileStateAccessor accessor = (AutomobileStateAccessor) entity;
        float accelTarget = accessor.getAccelerating() ? PEDAL_PRESSED_DEG : 0f;
        float brakeTarget = accessor.getBraking() ? PEDAL_PRESSED_DEG : 0f;

        applyLerpedRotX(model, "accelerator_pedal", accelTarget, entity);
        applyLerpedRotX(model, "brake_pedal", brakeTarget, entity);
        // The clutch pedal reuses the brake target, so it moves together with the brake.
        applyLerpedRotX(model, "clutch_pedal", brakeTarget, entity);
    }

    private static void applyLerpedRotX(BakedGeoModel model, String boneName,
                                         float targetDeg, AutomobileEntity entity) {
        model.getBone(boneName).ifPresent(bone -> {
            // getInitial is read before setRotX below, so the first call caches the untouched
            // pose.
            float[] initial = getInitial(bone);
            // An entity seen for the first time starts from an offset of 0, which is its rest
            // pose.
            float current = animatedRotations.getOrDefault(boneKey(boneName, entity), 0f);
            float next = lerp(current, targetDeg, LERP_SPEED);
            animatedRotations.put(boneKey(boneName, entity), next);
            // Angles are kept in degrees and converted to radians only when written to the bone.
            bone.setRotX((float) Math.toRadians(initial[0] + next));
        });
    }

    private static void applyLerpedRotZ(GeoBone bone, float targetDeg, float[] initial,
                                         AutomobileEntity entity, float coupleY, float coupleX) {
        String key = boneKey(bone.getName(), entity);
        float current = animatedRotations.getOrDefault(key, 0f);
        float next = lerp(current, targetDeg, LERP_SPEED);
        animatedRotations.put(key, next);
        // Z takes the full offset, while Y and X take the offset times their coupling factors.
        bone.setRotZ((float) Math.toRadians(initial[2] + next));
        bone.setRotY((float) Math.toRadians(initial[1] + next * coupleY));
        bone.setRotX((float) Math.toRadians(initial[0] + next * coupleX));
    }

    private static void applyLerpedRotY(GeoBone bone, float targetDeg, float[] initial,
                                         AutomobileEntity entity) {
        String key = boneKey(bone.getName(), entity);
        float current = animatedRotations.getOrDefault(key, 0f);
        float next = lerp(current, targetDeg, LERP_SPEED);
        animatedRotations.put(key, next);
        bone.setRotY((float) Math.toRadians(initial[1] + next));
        // Z and X are written back to their rest values each call, so only Y ever moves.
        bone.setRotZ((float) Math.toRadians(initial[2]));
        bone.setRotX((float) Math.toRadians(initial[0]));
    }

    /**
     * - Anima Y con lerp
     * - Acopla X y Z proporcionalmente al ángulo de Y (coupleX, coupleZ)
     */
    private static void applyLerpedRotYCoupled(GeoBone bone, float targetDeg, float[] initial,
                                                AutomobileEntity entity, float coupleX, float coupleZ) {
        String key = boneKey(bone.getName(), entity);
        float current = animatedRotations.getOrDefault(key, 0f);
        float next = lerp(current, targetDeg, LERP_SPEED);
        animatedRotations.put(key, next);
        // This mirrors applyLerpedRotZ with the axes swapped: Y takes the full offset, while X and
        // Z are scaled.
        bone.setRotY((float) Math.toRadians(initial[1] + next));
        bone.setRotX((float) Math.toRadians(initial[0] + next * coupleX));
        bone.setRotZ((float) Math.toRadians(initial[2] + next * coupleZ));
    }

    /**
     * Must run before the bone is first rotated, otherwise the animated pose is cached as the rest
     * pose.
     */
    private static float[] getInitial(GeoBone bone) {
        // The cache is keyed by bone instance. Each bone's angles are captured once, in degrees,
        // in X, Y, Z order.
        return initialRotations.computeIfAbsent(bone, b -> new float[]{
            (float) Math.toDegrees(b.getRotX()),
            (float) Math.toDegrees(b.getRotY()),
            (float) Math.toDegrees(b.getRotZ())
        });
    }

    private static String boneKey(String boneName, AutomobileEntity entity) {
        // Keys take the form "identityHash:boneName", which is the prefix cleanup matches on.
        return System.identityHashCode(entity) + ":" + boneName;
    }

    private static float lerp(float a, float b, float t) {
        // With t = 0.18, lerp(0, 12, t) gives 2.16.
        return a + (b - a) * t;
    }
}
