package meldetec.client.model.gecko.frame.mobility_scooter;

import meldetec.MeldeTecMod;
import meldetec.client.model.gecko.DynamicGeckoModel;

/**
 * The scooter's geometry and animation, with the texture of its colour as in MeldeTecFrames: an empty
 * colorId gives mobility_scooter.png, "blue" gives mobility_scooter_blue.png.
 */
public class MobilityScooterGeckoModel extends DynamicGeckoModel {
    public MobilityScooterGeckoModel(String colorId) {
        super(MeldeTecMod.rl("geo/frame/mobility_scooter.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/mobility_scooter/mobility_scooter"
                + (colorId.isEmpty() ? "" : "_" + colorId) + ".png"),
                MeldeTecMod.rl("animations/frame/mobility_scooter.animation.json"));
    }
}
