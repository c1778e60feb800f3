// Stand-in for Minecraft 1.20.1's EntityTypeTest (SRG member names): a class filter for entities.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> m_156916_(Class<T> clazz) {
        return b -> clazz.isInstance(b) ? clazz.cast(b) : null;
    }

    T m_141992_(B base);
}
