// Stand-in for Minecraft 1.20.1's EntityType (SRG member names): a factory with a size.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<net.minecraft.world.entity.player.Player> f_20532_ =
            new EntityType<>(null, "player", EntityDimensions.m_20395_(0.6F, 1.8F));

    private final EntityFactory<T> factory;
    private final String name;
    private final EntityDimensions dimensions;

    EntityType(EntityFactory<T> factory, String name, EntityDimensions dimensions) {
        this.factory = factory;
        this.name = name;
        this.dimensions = dimensions;
    }

    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    public EntityDimensions m_20680_() { return dimensions; }

    /**
     * Gives entity.<name>; Minecraft derives the id from the registry key, for example
     * entity.minecraft.player.
     */
    public String m_20675_() { return "entity." + name; }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /**
         * Ignored in this stub, as is the interval below; Minecraft stores both.
         */
        public Builder<T> m_20702_(int range) { return this; }

        public Builder<T> m_20717_(int interval) { return this; }

        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, name, dimensions);
        }
    }
}
