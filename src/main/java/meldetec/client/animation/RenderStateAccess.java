/*
 * Extends RenderStateShard only to reach its protected static shards, and republishes them as
 * public constants for GlassDepthRenderType.
 */
package meldetec.client.animation;

import net.minecraft.client.renderer.RenderStateShard;

/**
 * Exponer estados protegidos de RenderStateShard necesarios para GlassDepthRenderType.
 */
public class RenderStateAccess extends RenderStateShard {

    /**
     * The constructor is private and is never called here. The subclass exists for access only.
     */
    private RenderStateAccess(String name, Runnable setup, Runnable clear) {
        super(name, setup, clear);
    }

    public static final RenderStateShard.ShaderStateShard CUTOUT_NO_CULL_SHADER = RenderStateAccess.f_173114_;
    public static final RenderStateShard.TransparencyStateShard NO_TRANSPARENCY_ACCESS = RenderStateAccess.f_110134_;
    /**
     * This is the write mask that GlassDepthRenderType uses to write depth only.
     */
    public static final RenderStateShard.WriteMaskStateShard DEPTH_WRITE_ACCESS = RenderStateAccess.f_110116_;
    public static final RenderStateShard.CullStateShard NO_CULL_ACCESS = RenderStateAccess.f_110110_;
    public static final RenderStateShard.DepthTestStateShard LEQUAL_DEPTH_ACCESS = RenderStateAccess.f_110113_;
}
