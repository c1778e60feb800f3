// Stand-in for Minecraft 1.20.1's CubeDefinition: one box of a model part (read through CubeDefinitionAccess).
package net.minecraft.client.model.geom.builders;

import io.github.foundationgames.automobility.forge.mixin.jsonem.CubeDefinitionAccess;

import java.util.Set;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

public class CubeDefinition implements CubeDefinitionAccess {
    private final String comment;
    private final Vector3f origin;
    private final Vector3f dimensions;
    private final CubeDeformation grow;
    private final boolean mirror;
    private final UVPair uv;
    private final UVPair uvScale;
    private final Set<Direction> visibleFaces;

    /**
     * Public in this stub, while Minecraft's constructor is protected, so code outside its package
     * cannot call it directly there.
     */
    public CubeDefinition(String comment, float u, float v, float originX, float originY, float originZ,
                          float dimX, float dimY, float dimZ, CubeDeformation grow, boolean mirror,
                          float uScale, float vScale, Set<Direction> visibleFaces) {
        this.comment = comment;
        this.uv = new UVPair(u, v);
        this.origin = new Vector3f(originX, originY, originZ);
        this.dimensions = new Vector3f(dimX, dimY, dimZ);
        this.grow = grow;
        this.mirror = mirror;
        this.uvScale = new UVPair(uScale, vScale);
        this.visibleFaces = visibleFaces;
    }

    @Override public String automobility$name() { return comment; }

    @Override public Vector3f automobility$offset() { return origin; }

    @Override public Vector3f automobility$dimensions() { return dimensions; }

    @Override public CubeDeformation automobility$dilation() { return grow; }

    @Override public boolean automobility$mirror() { return mirror; }

    @Override public UVPair automobility$uv() { return uv; }

    @Override public UVPair automobility$uvScale() { return uvScale; }

    public Set<Direction> visibleFaces() { return visibleFaces; }
}
