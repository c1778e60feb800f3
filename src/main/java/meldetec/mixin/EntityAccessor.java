package meldetec.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor for Entity's private dimensions field, which m_6972_ results are stored in.
 */
@Mixin(Entity.class)
public interface EntityAccessor {

    @Accessor("f_19815_")
    EntityDimensions getDimensions();

    @Accessor("f_19815_")
    void setDimensions(EntityDimensions dimensions);
}
