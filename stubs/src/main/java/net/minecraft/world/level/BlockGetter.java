// Stand-in for Minecraft 1.20.1's BlockGetter where block states are read (the stand-in's Level reads them itself).
package net.minecraft.world.level;

public interface BlockGetter {
}
