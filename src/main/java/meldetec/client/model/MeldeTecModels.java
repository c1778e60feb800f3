/*
 * Runs client model registration: MeldeTecGeckoModels.init for the frames first, then the bicycle
 * wheel model, then two JsonEM model layers and the engine item renderers for the bicycle and
 * electric bike engines, then one log line.
 */
package meldetec.client.model;

import io.github.foundationgames.automobility.Automobility;
import io.github.foundationgames.automobility.automobile.render.AutomobileModels;
import io.github.foundationgames.automobility.forge.vendored.jsonem.JsonEM;

import meldetec.MeldeTecMod;
import meldetec.automobile.MeldeTecEngines;
import meldetec.client.render.CustomEngineItemRenderer;

import net.minecraft.client.model.geom.ModelLayerLocation;

public class MeldeTecModels {

	/**
	 * These layer locations are built with Automobility.rl, not MeldeTecMod.rl, so they live in
	 * the Automobility namespace.
	 */
	public static final ModelLayerLocation BICYCLE_MODEL_LAYER = new ModelLayerLocation(Automobility.rl("automobile/frame/bicycle"), "main");
	public static final ModelLayerLocation BICYCLE_ENGINE_ITEM_MODEL_LAYER = new ModelLayerLocation(Automobility.rl("item/bicycleengineitem"), "main");
	public static final ModelLayerLocation ELECTRIC_BIKE_ENGINE_ITEM_MODEL_LAYER = new ModelLayerLocation(Automobility.rl("item/electricbikeengineitem"), "main");

	public static void init() {
		MeldeTecGeckoModels.init();

		AutomobileModels.register(MeldeTecMod.rl("wheel_bicycle"), (ctx) -> new BicycleWheelModel());

		// Registered before the engine item renderers below, whose JsonEMItemModel arguments carry
		// the same item names as these layer paths.
		JsonEM.registerModelLayer(BICYCLE_ENGINE_ITEM_MODEL_LAYER);
		JsonEM.registerModelLayer(ELECTRIC_BIKE_ENGINE_ITEM_MODEL_LAYER);

		CustomEngineItemRenderer.register(MeldeTecEngines.BICYCLE, new JsonEMItemModel("bicycleengineitem", "bicycleengineitem"));
		CustomEngineItemRenderer.register(MeldeTecEngines.ELECTRIC_BIKE, new JsonEMItemModel("electricbikeengineitem", "electricbikeengine"));

		MeldeTecMod.LOGGER.info("MeldeTec models registered!");
	}
}
