package meldetec.client.model.gecko.frame.electricbike;

import meldetec.MeldeTecMod;
import meldetec.client.model.gecko.DynamicGeckoModel;

/**
 * The frame's geometry and animation, with the texture of the frame id it is given, as in MeldeTecFrames.
 */
public class ElectricBikeGeckoModel extends DynamicGeckoModel {
    public ElectricBikeGeckoModel(String frameId) {
        super(MeldeTecMod.rl("geo/frame/electricbike.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/electricbike/" + frameId + ".png"),
                MeldeTecMod.rl("animations/frame/electricbike.animation.json"));
    }
}
