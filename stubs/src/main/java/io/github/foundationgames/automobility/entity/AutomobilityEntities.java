// Stand-in for Automobility's entity registrations.
package io.github.foundationgames.automobility.entity;

import java.util.Optional;

import io.github.foundationgames.automobility.util.Eventual;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class AutomobilityEntities {
    public static final Eventual<EntityType<AutomobileEntity>> AUTOMOBILE = new Eventual<>(() ->
            EntityType.Builder.<AutomobileEntity>m_20704_(AutomobileEntity::new, MobCategory.MISC).m_20699_(1f, 0.66f).m_20712_("automobile"));

    public static Optional<DamageSource> automobileDamageSource(Level level) {
        return Optional.of(new DamageSource("automobility:automobile"));
    }
}
