// Stand-in for Minecraft 1.20.1's NBT Tag: the common type of tags.
package net.minecraft.nbt;

public interface Tag {
    int TAG_COMPOUND = 10;
}
