/*
 * Gives DynamicGeckoModel fixed fiat500 geometry, texture and animation paths; unlike the bicycle
 * models it takes no frame id, so all instances share one texture.
 */
package meldetec.client.model.gecko.frame.fiat500;

import meldetec.MeldeTecMod;
import meldetec.client.model.gecko.DynamicGeckoModel;

/**
 * The frame's geometry, texture and animation.
 */
public class Fiat500GeckoModel extends DynamicGeckoModel {
    public Fiat500GeckoModel() {
        // Arguments go geometry, texture, animation.
        super(MeldeTecMod.rl("geo/frame/fiat500.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/fiat500/fiat500.png"),
                MeldeTecMod.rl("animations/frame/fiat500.animation.json"));
    }
}
