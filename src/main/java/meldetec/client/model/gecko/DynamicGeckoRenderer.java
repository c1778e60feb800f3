package meldetec.client.model.gecko;

import software.bernie.geckolib.renderer.GeoObjectRenderer;

/**
 * Renders the glass layer with its DynamicGeckoModel. It moves no bones, so the glass keeps the
 * pose written in its geometry file.
 */
public class DynamicGeckoRenderer extends GeoObjectRenderer<DynamicGeckoAnimatable> {
    public DynamicGeckoRenderer(DynamicGeckoModel model, DynamicGeckoAnimatable animatable) {
        super(model);
        this.animatable = animatable;
    }
}
