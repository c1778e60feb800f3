// Stand-in for Minecraft 1.20.1's MultiBufferSource (SRG member names): hands out a buffer per
// render type; BufferSource records the render types asked for, in order.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    static BufferSource m_109898_(BufferBuilder builder) {
        return new BufferSource(builder);
    }

    class BufferSource implements MultiBufferSource {
        public final List<RenderType> requested = new ArrayList<>();
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        public int batchesEnded;

        protected BufferSource(BufferBuilder builder) {}

        @Override public VertexConsumer m_6299_(RenderType type) {
            requested.add(type);
            return buffers.computeIfAbsent(type, t -> new BufferBuilder(256));
        }

        public void m_109911_() {
            batchesEnded++;
        }
    }
}
