// Stand-in for Minecraft 1.20.1's RenderStateShard (SRG member names): named render states that do
// nothing here, since the stand-in draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected static final ShaderStateShard f_173114_ = new ShaderStateShard("entity_cutout_no_cull");
    protected static final TransparencyStateShard f_110134_ = new TransparencyStateShard("no_transparency");
    protected static final WriteMaskStateShard f_110116_ = new WriteMaskStateShard("depth_write");
    protected static final CullStateShard f_110110_ = new CullStateShard("no_cull");
    protected static final DepthTestStateShard f_110113_ = new DepthTestStateShard("lequal_depth_test");

    protected final String f_110133_;

    /**
     * The setup and clear actions are dropped here; Minecraft's shard keeps and runs them.
     */
    protected RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.f_110133_ = name;
    }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class TextureStateShard extends RenderStateShard {
        public final ResourceLocation texture;

        /**
         * Blur and mipmap are ignored here; Minecraft applies them when the texture is bound.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {}, () -> {});
            this.texture = texture;
        }
    }
}
