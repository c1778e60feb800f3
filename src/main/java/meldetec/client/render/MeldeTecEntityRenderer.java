/*
 * Draws a MeldeTecEntity by handing pose, buffers, light, partial tick and the entity itself to
 * AutomobileRenderer.render between two pose-stack calls, then running the base EntityRenderer
 * method; the texture method answers from the entity's frame model.
 */
package meldetec.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.foundationgames.automobility.automobile.render.AutomobileRenderer;

import meldetec.entity.MeldeTecEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a MeldeTecEntity through Automobility's renderer, so frame, wheels and engine are drawn
 * by the models registered for them.
 */
public class MeldeTecEntityRenderer extends EntityRenderer<MeldeTecEntity> {

    public MeldeTecEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(MeldeTecEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffers, int light) {
        pose.m_85836_();
        // Uses the default overlay, and yaw is not passed on, since render receives the entity
        // itself.
        AutomobileRenderer.render(pose, buffers, light, OverlayTexture.f_118083_, partialTick, entity);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    @Override
    public ResourceLocation m_5478_(MeldeTecEntity entity) {
        // Nothing is cached: each call reads getFrame().model() afresh.
        return entity.getFrame().model().texture();
    }
}
