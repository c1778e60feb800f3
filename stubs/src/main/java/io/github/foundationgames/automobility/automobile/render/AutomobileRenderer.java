// Stand-in for Automobility's AutomobileRenderer: turns the pose 180 degrees about Z, then by yaw + 180
// about Y, shakes an idling engine, then draws the frame, each wheel (placed at (right, radius, -forward)
// / 16 and scaled) and the engine with their registered models.
package io.github.foundationgames.automobility.automobile.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public class AutomobileRenderer {
    public static final float IDLE_SHAKE = 0.02F;

    /**
     * This stub draws no front or rear attachments and applies no body displacement or tilt, where
     * the mod's renderer draws both.
     */
    public static void render(PoseStack pose, MultiBufferSource buffers, int light, int overlay, float tickDelta,
                              RenderableAutomobile automobile) {
        var frame = automobile.getFrame();
        var wheels = automobile.getWheels();
        var engine = automobile.getEngine();
        pose.m_85836_();
        pose.m_252781_(Axis.f_252403_.m_252977_(180));
        pose.m_252781_(Axis.f_252436_.m_252977_(automobile.getAutomobileYaw(tickDelta) + 180));
        if (automobile.engineRunning()) pose.m_252880_(0, IDLE_SHAKE, 0);

        pose.m_85836_();
        draw(AutomobileModels.getModel(frame.model().modelId()), frame.model().texture(), pose, buffers, light, overlay);
        pose.m_85849_();

        for (var wheel : frame.model().wheelBase().wheels) {
            pose.m_85836_();
            pose.m_252880_(wheel.right() / 16, wheels.model().radius() / 16, -wheel.forward() / 16);
            pose.m_252781_(Axis.f_252436_.m_252977_(wheel.yaw()));
            pose.m_85841_(wheel.scale(), wheel.scale(), wheel.scale());
            draw(AutomobileModels.getModel(wheels.model().modelId()), wheels.model().texture(), pose, buffers, light, overlay);
            pose.m_85849_();
        }

        pose.m_85836_();
        pose.m_252880_(0, frame.model().enginePosUp() / 16, frame.model().enginePosBack() / 16);
        draw(AutomobileModels.getModel(engine.model().modelId()), engine.model().texture(), pose, buffers, light, overlay);
        pose.m_85849_();
        pose.m_85849_();
    }

    private static void draw(Model model, ResourceLocation texture, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        model.m_7695_(pose, buffers.m_6299_(model.m_103119_(texture)), light, overlay, 1, 1, 1, 1);
    }
}
