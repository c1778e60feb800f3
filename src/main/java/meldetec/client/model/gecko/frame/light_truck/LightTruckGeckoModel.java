/*
 * Passes DynamicGeckoModel fixed light_truck geometry, texture and animation paths; no frame id is
 * taken, so every instance draws the one texture.
 */
package meldetec.client.model.gecko.frame.light_truck;

import meldetec.MeldeTecMod;
import meldetec.client.model.gecko.DynamicGeckoModel;

/**
 * The frame's geometry, texture and animation.
 */
public class LightTruckGeckoModel extends DynamicGeckoModel {
    public LightTruckGeckoModel() {
        // Argument order is geometry, texture, animation.
        super(MeldeTecMod.rl("geo/frame/light_truck.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/light_truck/light_truck.png"),
                MeldeTecMod.rl("animations/frame/light_truck.animation.json"));
    }
}
