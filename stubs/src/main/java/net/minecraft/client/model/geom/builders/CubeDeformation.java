// Stand-in for Minecraft 1.20.1's CubeDeformation: how far a cube grows on each axis (f_171458_ is none).
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float growX, float growY, float growZ) {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0);

    public CubeDeformation(float grow) { this(grow, grow, grow); }
}
