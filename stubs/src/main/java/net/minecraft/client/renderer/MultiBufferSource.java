// Stand-in for Minecraft 1.20.1's MultiBufferSource (SRG member names): an immediate BufferSource
// hands out its one builder for every render type and records the render types asked for, in order.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    static BufferSource m_109898_(BufferBuilder builder) {
        return new BufferSource(builder);
    }

    class BufferSource implements MultiBufferSource {
        public final List<RenderType> requested = new ArrayList<>();
        public final BufferBuilder builder;

        protected BufferSource(BufferBuilder builder) {
            this.builder = builder;
        }

        @Override public VertexConsumer m_6299_(RenderType type) {
            requested.add(type);
            return builder;
        }

        public void m_109911_() {}
    }
}
