package meldetec.client.model.gecko.frame.mobility_scooter;

import meldetec.MeldeTecMod;
import meldetec.client.model.gecko.DynamicGeckoModel;

/**
 * The scooter's geometry and animation, with the texture of the frame id it is given, as in MeldeTecFrames:
 * mobility_scooter gives mobility_scooter.png, mobility_scooter_blue gives mobility_scooter_blue.png.
 */
public class MobilityScooterGeckoModel extends DynamicGeckoModel {
    public MobilityScooterGeckoModel(String frameId) {
        super(MeldeTecMod.rl("geo/frame/mobility_scooter.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/mobility_scooter/" + frameId + ".png"),
                MeldeTecMod.rl("animations/frame/mobility_scooter.animation.json"));
    }
}
