/*
 * Adapts a GeckoLib model, renderer and animatable to a vanilla Model so Automobility can draw it
 * as a frame. m_7695_ draws into an external buffer source when one is set and otherwise into an
 * immediate source that it flushes itself. renderWithExternalSource is the entry
 * LayeredGeckoFrameModel uses after setting that source. A RuntimeException marks the instance
 * broken and is logged once; after that, m_7695_ draws only the optional fallback. Each draw
 * applies (-1, -1, 1) between paired m_85836_ and m_85849_ calls.
 */
package meldetec.client.model.gecko;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.util.function.Function;

import meldetec.MeldeTecMod;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

public class GeckoFrameModel<T extends GeoAnimatable> extends Model {
	private static final Logger LOGGER = LogUtils.getLogger();
	private final GeoModel<T> geoModel;
	private final GeoRenderer<T> geoRenderer;
	private final T animatable;
	private final Model fallbackModel;
	/**
	 * Set and cleared by LayeredGeckoFrameModel around each layer draw; null makes m_7695_ use its
	 * own immediate buffers.
	 */
	private MultiBufferSource externalBufferSource;
	/**
	 * Once true it stays true for this instance, and m_7695_ skips GeckoLib for the fallback;
	 * renderWithExternalSource sets it but does not read it.
	 */
	private boolean broken;
	/**
	 * Limits the error log to the first failure per instance, so a model that throws every frame
	 * logs once.
	 */
	private boolean loggedBroken;

	/**
	 * Uses render type m_110458_ and no fallback model, so once broken this instance draws
	 * nothing.
	 */
	public GeckoFrameModel(GeoModel<T> geoModel, GeoRenderer<T> geoRenderer, T animatable) {
        this(geoModel, geoRenderer, animatable, null, RenderType::m_110458_);
    }

	public GeckoFrameModel(GeoModel<T> geoModel, GeoRenderer<T> geoRenderer, T animatable,
                           Function<ResourceLocation, RenderType> renderType) {
        this(geoModel, geoRenderer, animatable, null, renderType);
    }

    public GeckoFrameModel(GeoModel<T> geoModel, GeoRenderer<T> geoRenderer, T animatable, Model fallbackModel) {
        this(geoModel, geoRenderer, animatable, fallbackModel, RenderType::m_110458_);
    }

    public GeckoFrameModel(GeoModel<T> geoModel, GeoRenderer<T> geoRenderer, T animatable, Model fallbackModel,
                           Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
		this.geoModel = geoModel;
		this.geoRenderer = geoRenderer;
		this.animatable = animatable;
        this.fallbackModel = fallbackModel;
	}

    public void setExternalBufferSource(MultiBufferSource bufferSource) {
        this.externalBufferSource = bufferSource;
    }

    public void renderWithExternalSource(PoseStack poseStack, int packedLight) {
        // With no source set this only logs and draws nothing, so it must be called between a set
        // and a clear of the source.
        if (externalBufferSource == null) {
            LOGGER.error("renderWithExternalSource called without externalBufferSource set on {}",
                geoModel.getClass().getName());
            return;
        }
        poseStack.m_85836_();
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        try {
            // Here the render type comes from geoModel.getRenderType, which for the glass layer is
            // the DynamicGeckoModel function; m_7695_ asks geoRenderer.getRenderType instead.
            var texture = geoRenderer.getTextureLocation(animatable);
            geoRenderer.defaultRender(poseStack, animatable, externalBufferSource,
                geoModel.getRenderType(animatable, texture), null, 0.0F, 0.0F, packedLight);
        } catch (RuntimeException e) {
            // Unlike m_7695_, no fallback is drawn here; the pose entry is still closed after the
            // catch.
            broken = true;
            if (!loggedBroken) {
                loggedBroken = true;
                LOGGER.error("Failed to render GeckoLib layered model {}",
                    geoModel.getClass().getName(), e);
            }
        }
        poseStack.m_85849_();
    }

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        if (broken) {
            renderFallback(poseStack, packedLight, packedOverlay, red, green, blue, alpha);
            return;
        }

        poseStack.m_85836_();
		poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        try {
            // Neither branch writes to the buffer argument; vertices go to the external source or
            // to a fresh immediate source.
            if (externalBufferSource != null) {
                geoRenderer.defaultRender(poseStack, animatable, externalBufferSource,
                    geoRenderer.getRenderType(animatable, geoRenderer.getTextureLocation(animatable),
                        externalBufferSource, 0f), null, 0.0F, 0.0F, packedLight);
            } else {
                // No shared buffers available: draw into an immediate source and flush it right away,
                // also when the draw throws, so the shared Tesselator builder is not left mid-batch
                var immediateBufferSource = MultiBufferSource.m_109898_(
                    Tesselator.m_85913_().m_85915_());
                try {
                    geoRenderer.defaultRender(poseStack, animatable, immediateBufferSource,
                        geoRenderer.getRenderType(animatable, geoRenderer.getTextureLocation(animatable),
                            immediateBufferSource, 0f), null, 0.0F, 0.0F, packedLight);
                } finally {
                    immediateBufferSource.m_109911_();
                }
            }
        } catch (RuntimeException e) {
            broken = true;
            if (!loggedBroken) {
                loggedBroken = true;
                LOGGER.error("Failed to render GeckoLib model {}", geoModel.getClass().getName(), e);
            }
            renderFallback(poseStack, packedLight, packedOverlay, red, green, blue, alpha);
        }

		poseStack.m_85849_();
	}

    /**
     * Draws the fallback into its own immediate source on the shared Tesselator builder and
     * flushes it at once, using the fallback's render type for TEXTURE_PLACEHOLDER; without a
     * fallback it does nothing.
     */
    private void renderFallback(PoseStack poseStack, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        if (fallbackModel == null) {
            return;
        }

        poseStack.m_85836_();
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);

        var fallbackBuffers = MultiBufferSource.m_109898_(Tesselator.m_85913_().m_85915_());
        var fallbackConsumer = fallbackBuffers.m_6299_(fallbackModel.m_103119_(TEXTURE_PLACEHOLDER));
        fallbackModel.m_7695_(poseStack, fallbackConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        fallbackBuffers.m_109911_();

        poseStack.m_85849_();
    }

    static final ResourceLocation TEXTURE_PLACEHOLDER = MeldeTecMod.rl("textures/entity/automobile/frame/missing.png");
}
