// Stand-in for Minecraft 1.20.1's SoundSource: sound categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, AMBIENT, BLOCKS, NEUTRAL, PLAYERS }
