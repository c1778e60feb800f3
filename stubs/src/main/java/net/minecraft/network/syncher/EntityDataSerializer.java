// Stand-in for Minecraft 1.20.1's EntityDataSerializer: how a synched value is copied.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public record EntityDataSerializer<T>(UnaryOperator<T> copier) {
    public EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }
}
