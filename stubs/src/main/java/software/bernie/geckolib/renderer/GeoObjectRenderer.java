// Stand-in for GeckoLib 4's GeoObjectRenderer: draws one vertex per bone, at its pivot, through the pose.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Quaternionf;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class GeoObjectRenderer<T extends GeoAnimatable> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;

    public GeoObjectRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }

    @Override
    public void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, RenderType renderType,
                              VertexConsumer buffer, float yaw, float partialTick, int packedLight) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        poseStack.m_85836_();
        preRender(poseStack, animatable, baked, bufferSource, partialTick, packedLight);
        if (buffer == null) buffer = bufferSource.m_6299_(renderType);
        // Only preRender runs before the bones here; GeckoLib's defaultRender also runs the
        // animation controllers and calls actuallyRender and postRender.
        for (GeoBone bone : baked.topLevelBones()) renderBone(poseStack, bone, buffer, packedLight);
        poseStack.m_85849_();
    }

    protected void renderBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight) {
        float x = bone.getPivotX() / 16, y = bone.getPivotY() / 16, z = bone.getPivotZ() / 16;
        buffer.m_252986_(poseStack.m_85850_().m_252922_(), x, y, z).m_85969_(packedLight).m_5752_();
        poseStack.m_85836_();
        poseStack.m_252880_(x, y, z);
        poseStack.m_252781_(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        poseStack.m_252880_(-x, -y, -z);
        for (GeoBone child : bone.getChildBones()) renderBone(poseStack, child, buffer, packedLight);
        poseStack.m_85849_();
    }
}
