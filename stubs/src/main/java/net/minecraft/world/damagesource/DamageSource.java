// Stand-in for Minecraft 1.20.1's DamageSource: what hurt an entity.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {
}
