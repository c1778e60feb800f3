// Stand-in for Minecraft 1.20.1's PartPose: a part's offset and its rotation in radians.
package net.minecraft.client.model.geom.builders;

public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {}
