// Stand-in for Minecraft 1.20.1's EntityType (SRG member names): a factory with a size.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ =
            new EntityType<>(null, "player", EntityDimensions.m_20395_(0.6F, 1.8F), 32, 2);

    private final EntityFactory<T> factory;
    private final String name;
    private final EntityDimensions dimensions;
    public final int trackingRange, updateInterval;

    EntityType(EntityFactory<T> factory, String name, EntityDimensions dimensions, int trackingRange, int updateInterval) {
        this.factory = factory;
        this.name = name;
        this.dimensions = dimensions;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public EntityDimensions m_20680_() { return dimensions; }

    public String m_20675_() { return "entity." + name; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> m_20702_(int range) {
            this.trackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, name, dimensions, trackingRange, updateInterval);
        }
    }
}
