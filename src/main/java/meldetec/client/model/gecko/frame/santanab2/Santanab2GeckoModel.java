/*
 * Passes DynamicGeckoModel fixed santanab2 geometry, texture and animation paths; with no frame id
 * parameter, every instance shares one texture.
 */
package meldetec.client.model.gecko.frame.santanab2;

import meldetec.MeldeTecMod;
import meldetec.client.model.gecko.DynamicGeckoModel;

/**
 * The frame's geometry, texture and animation.
 */
public class Santanab2GeckoModel extends DynamicGeckoModel {
    public Santanab2GeckoModel() {
        // Arguments go geometry, texture, animation.
        super(MeldeTecMod.rl("geo/frame/santanab2.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/santanab2/santanab2.png"),
                MeldeTecMod.rl("animations/frame/santanab2.animation.json"));
    }
}
