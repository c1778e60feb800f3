/*
 * A GeoModel whose geometry, texture, animation and render type are fixed at construction rather
 * than taken from the animatable. Each getter returns its stored location whatever animatable it
 * receives, and the render type comes from applying the stored function to the texture GeckoLib
 * passes in.
 */
package meldetec.client.model.gecko;

import java.util.function.Function;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class DynamicGeckoModel extends GeoModel<DynamicGeckoAnimatable> {
    private final ResourceLocation geoModel;
    private final ResourceLocation texture;
    private final ResourceLocation animation;
    private final Function<ResourceLocation, RenderType> renderTypeFunc;

    public DynamicGeckoModel(ResourceLocation geoModel, ResourceLocation texture, ResourceLocation animation) {
        // Without a render-type function, m_110458_ is used, which is also GeckoFrameModel's
        // default.
        this(geoModel, texture, animation, RenderType::m_110458_);
    }

    public DynamicGeckoModel(ResourceLocation geoModel, ResourceLocation texture, ResourceLocation animation,
                             Function<ResourceLocation, RenderType> renderTypeFunc) {
        this.geoModel = geoModel;
        this.texture = texture;
        this.animation = animation;
        this.renderTypeFunc = renderTypeFunc;
    }

    @Override
    public ResourceLocation getModelResource(DynamicGeckoAnimatable animatable) {
        return geoModel;
    }

    @Override
    public ResourceLocation getTextureResource(DynamicGeckoAnimatable animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(DynamicGeckoAnimatable animatable) {
        return animation;
    }

    @Override
    public RenderType getRenderType(DynamicGeckoAnimatable animatable, ResourceLocation texture) {
        return renderTypeFunc.apply(texture);
    }
}
