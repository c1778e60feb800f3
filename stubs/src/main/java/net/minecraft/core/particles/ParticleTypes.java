// Stand-in for Minecraft 1.20.1's ParticleTypes (SRG member names).
package net.minecraft.core.particles;

public class ParticleTypes {
    public record Simple(String name) implements ParticleOptions {}

    public static final ParticleOptions f_123813_ = new Simple("explosion");
}
