/*
 * Hands DynamicGeckoModel three fixed ae86 paths; it takes no frame id, so every instance draws
 * the same single texture.
 */
package meldetec.client.model.gecko.frame.ae86;

import meldetec.MeldeTecMod;
import meldetec.client.model.gecko.DynamicGeckoModel;

/**
 * The frame's geometry, texture and animation.
 */
public class Ae86GeckoModel extends DynamicGeckoModel {
    public Ae86GeckoModel() {
        // Argument order is geometry, texture, animation.
        super(MeldeTecMod.rl("geo/frame/ae86.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/ae86/ae86.png"),
                MeldeTecMod.rl("animations/frame/ae86.animation.json"));
    }
}
