// Stand-in for Minecraft 1.20.1's EntityDataSerializers (SRG member names).
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

import org.joml.Vector3f;

/**
 * Unlike Minecraft's serializers, these only copy values, never encode them.
 */
public class EntityDataSerializers {
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>(UnaryOperator.identity());
    public static final EntityDataSerializer<Vector3f> f_268676_ = new EntityDataSerializer<>(Vector3f::new);
}
