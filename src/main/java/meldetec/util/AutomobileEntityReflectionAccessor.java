package meldetec.util;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import meldetec.mixin.SteeringAccessor;

public class AutomobileEntityReflectionAccessor {

    public static float getSteeringInput(AutomobileEntity entity) {
        // A null entity counts as no steering instead of throwing.
        if (entity == null) return 0f;

        // Cast the entity to the accessor mixin so we can use its public methods
        SteeringAccessor steering = (SteeringAccessor) entity;

        boolean left = steering.getSteeringLeft();
        boolean right = steering.getSteeringRight();

        // Holding both directions cancels out, so the result is always -1, 0 or 1.
        if (left && !right) return -1f;
        if (right && !left) return 1f;
        return 0f;
    }
}
