/*
 * Builds a RenderType named "glass_depth_only" for a given texture, using quads and a buffer size
 * of 256. Each call constructs a new instance. The render state comes entirely from shards exposed
 * by RenderStateAccess.
 */
package meldetec.client.animation;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * RenderType para escribir solo depth buffer del vidrio, sin escribir color.
 */
public class GlassDepthRenderType {

    public static RenderType depthOnly(ResourceLocation texture) {
        // The state combines the cutout no-cull shader, the given texture without blur or mipmaps,
        // no blending, no face culling, a depth-write mask and a less-or-equal depth test.
        RenderType.CompositeState state = RenderType.CompositeState.m_110628_()
                .m_173292_(RenderStateAccess.CUTOUT_NO_CULL_SHADER)
                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                .m_110685_(RenderStateAccess.NO_TRANSPARENCY_ACCESS)
                .m_110687_(RenderStateAccess.DEPTH_WRITE_ACCESS)
                .m_110661_(RenderStateAccess.NO_CULL_ACCESS)
                .m_110663_(RenderStateAccess.LEQUAL_DEPTH_ACCESS)
                .m_110691_(false);

        return RenderType.m_173215_(
                "glass_depth_only",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                false,
                false,
                state
        );
    }
}
