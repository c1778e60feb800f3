package meldetec.client.model.gecko.frame.bicycle;

import meldetec.MeldeTecMod;
import meldetec.client.model.gecko.DynamicGeckoModel;

/**
 * The frame's geometry and animation, with the texture of the frame id it is given, as in MeldeTecFrames.
 */
public class BicycleGeckoModel extends DynamicGeckoModel {
    public BicycleGeckoModel(String frameId) {
        super(MeldeTecMod.rl("geo/frame/bicycle.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/bicycle/" + frameId + ".png"),
                MeldeTecMod.rl("animations/frame/bicycle.animation.json"));
    }
}
