/*
 * Draws a body layer and a glass layer as one Model. When RenderContext supplies a shared buffer
 * source, each layer in turn gets that source set, draws through renderWithExternalSource and has
 * the source cleared. Otherwise each layer's own m_7695_ draws it with immediate buffers.
 */
package meldetec.client.model.gecko;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import meldetec.client.animation.RenderContext;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class LayeredGeckoFrameModel extends Model {
    private final GeckoFrameModel<?> bodyLayer;
    private final GeckoFrameModel<?> glassLayer;

    public LayeredGeckoFrameModel(GeckoFrameModel<?> bodyLayer, GeckoFrameModel<?> glassLayer) {
        super(RenderType::m_110458_);
        this.bodyLayer = bodyLayer;
        this.glassLayer = glassLayer;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        MultiBufferSource externalSource = RenderContext.getBufferSource();
        if (externalSource != null) {
            bodyLayer.setExternalBufferSource(externalSource);
            bodyLayer.renderWithExternalSource(poseStack, packedLight);
            // Clearing right after each draw stops a later plain m_7695_ call on this layer from
            // writing into a stale source.
            bodyLayer.setExternalBufferSource(null);

            glassLayer.setExternalBufferSource(externalSource);
            glassLayer.renderWithExternalSource(poseStack, packedLight);
            glassLayer.setExternalBufferSource(null);
        } else {
            // Only this path passes the overlay and color arguments on to the layers; the external
            // path passes just the pose stack and light.
            bodyLayer.m_7695_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
            glassLayer.m_7695_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
