// Stand-in for Mojang's VertexFormat: a named vertex layout.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS }
}
