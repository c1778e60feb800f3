package meldetec.mixin;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for the private {@code accelerating} and {@code braking} fields on
 * {@link AutomobileEntity}.
 */
@Mixin(value = AutomobileEntity.class, remap = false)
public interface AutomobileStateAccessor {

    /**
     * Read-only access to both flags; no setters are declared.
     */
    @Accessor(value = "accelerating", remap = false)
    boolean getAccelerating();

    @Accessor(value = "braking", remap = false)
    boolean getBraking();
}
