/*
 * Hands DynamicGeckoModel three fixed sgmw paths; it takes no frame id, so every instance draws
 * the same texture.
 */
package meldetec.client.model.gecko.frame.sgmw;

import meldetec.MeldeTecMod;
import meldetec.client.model.gecko.DynamicGeckoModel;

/**
 * The frame's geometry, texture and animation.
 */
public class SgmwGeckoModel extends DynamicGeckoModel {
    public SgmwGeckoModel() {
        // Order is geometry, texture, animation.
        super(MeldeTecMod.rl("geo/frame/sgmw.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/sgmw/sgmw.png"),
                MeldeTecMod.rl("animations/frame/sgmw.animation.json"));
    }
}
