/*
 * Exposes AutomobileEntity's steeringLeft and steeringRight flags as getters; cast an
 * AutomobileEntity to this interface to read them.
 */
package meldetec.mixin;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = AutomobileEntity.class, remap = false)
public interface SteeringAccessor {
    @Accessor(value = "steeringLeft", remap = false)
    boolean getSteeringLeft();

    @Accessor(value = "steeringRight", remap = false)
    boolean getSteeringRight();
}
