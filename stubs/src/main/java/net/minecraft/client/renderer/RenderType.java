// Stand-in for Minecraft 1.20.1's RenderType (SRG member names): a named render type over a
// texture; the stand-in buffers record which ones are asked for.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    public final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        super(name, () -> {}, () -> {});
        this.texture = texture;
    }

    public static RenderType m_110452_(ResourceLocation texture) { return new RenderType("entity_cutout", texture); }

    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }

    public static RenderType m_110470_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }

    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_smooth_cutout", texture); }

    /**
     * Only the name and the state's texture are kept; Minecraft also keeps the format, mode and
     * flags given.
     */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                       boolean crumbling, boolean sort, CompositeState state) {
        return new RenderType(name, state.texture);
    }

    /**
     * Minecraft's factories reuse one instance per texture; here each call is new, so equality
     * goes by name and texture.
     */
    @Override public boolean equals(Object o) {
        return o instanceof RenderType r && r.f_110133_.equals(f_110133_) && java.util.Objects.equals(r.texture, texture);
    }

    @Override public int hashCode() { return f_110133_.hashCode() * 31 + java.util.Objects.hashCode(texture); }

    public static final class CompositeState {
        ResourceLocation texture;

        public static CompositeState m_110628_() { return new CompositeState(); }

        public CompositeState m_173292_(RenderStateShard.ShaderStateShard shader) { return this; }

        public CompositeState m_173290_(RenderStateShard.TextureStateShard texture) {
            this.texture = texture.texture;
            return this;
        }

        public CompositeState m_110685_(RenderStateShard.TransparencyStateShard transparency) { return this; }

        public CompositeState m_110687_(RenderStateShard.WriteMaskStateShard mask) { return this; }

        public CompositeState m_110661_(RenderStateShard.CullStateShard cull) { return this; }

        public CompositeState m_110663_(RenderStateShard.DepthTestStateShard depth) { return this; }

        public CompositeState m_110691_(boolean outline) { return this; }
    }
}
