package meldetec.mixin;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for the private {@code engineSpeed} and {@code hSpeed} fields on
 * {@link AutomobileEntity}.
 */
@Mixin(value = AutomobileEntity.class, remap = false)
public interface EngineSpeedAccessor {

    @Accessor(value = "engineSpeed", remap = false)
    float getEngineSpeed();

    /**
     * The setters write the private fields directly with no checks on the value.
     */
    @Accessor(value = "engineSpeed", remap = false)
    void setEngineSpeed(float v);

    @Accessor(value = "hSpeed", remap = false)
    float getHSpeed();

    @Accessor(value = "hSpeed", remap = false)
    void setHSpeed(float v);
}
