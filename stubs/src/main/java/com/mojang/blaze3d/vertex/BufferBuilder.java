// Stand-in for Mojang's BufferBuilder: keeps the positions and texture coordinates of the finished
// vertices instead of filling a GPU buffer.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector2f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public final List<Vector3f> vertices = new ArrayList<>();
    public final List<Vector2f> uvs = new ArrayList<>();
    private Vector3f pending;
    private Vector2f pendingUv = new Vector2f();

    public BufferBuilder(int capacity) {}

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        pending = new Vector3f((float) x, (float) y, (float) z);
        return this;
    }

    /**
     * Colour, like overlay and light below, is dropped here; Mojang's BufferBuilder writes it into
     * the vertex data.
     */
    @Override public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }

    @Override public VertexConsumer m_7421_(float u, float v) {
        pendingUv = new Vector2f(u, v);
        return this;
    }

    @Override public VertexConsumer m_86008_(int overlay) { return this; }

    @Override public VertexConsumer m_85969_(int light) { return this; }

    @Override public void m_5752_() {
        vertices.add(pending);
        uvs.add(pendingUv);
        pending = null;
        pendingUv = new Vector2f();
    }
}
