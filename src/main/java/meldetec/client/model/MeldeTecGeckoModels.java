/*
 * Registers frame models with Automobility's AutomobileModels, pairing each
 * MeldeTecMod.rl("frame_...") id with a factory lambda. When a factory runs, it builds an
 * animatable, a GeoModel and a GeoRenderer bound to that animatable. It then wraps them either as
 * a single GeckoFrameModel or, through createLayered, as a LayeredGeckoFrameModel that pairs the
 * body with a separate glass layer. Bicycle and electric bike frames are single-layer, while the
 * sgmw, ae86, fiat500, santanab2, light truck and mobility scooter frames are layered. The lambdas
 * share nothing except the captured id strings and resource paths.
 */
package meldetec.client.model;

import io.github.foundationgames.automobility.automobile.render.AutomobileModels;

import java.util.function.Function;

import meldetec.MeldeTecMod;
import meldetec.client.model.gecko.DynamicGeckoAnimatable;
import meldetec.client.model.gecko.DynamicGeckoModel;
import meldetec.client.model.gecko.DynamicGeckoRenderer;
import meldetec.client.model.gecko.GeckoFrameModel;
import meldetec.client.model.gecko.LayeredGeckoFrameModel;
import meldetec.client.model.gecko.frame.ae86.Ae86GeckoAnimatable;
import meldetec.client.model.gecko.frame.ae86.Ae86GeckoModel;
import meldetec.client.model.gecko.frame.ae86.Ae86GeckoRenderer;
import meldetec.client.model.gecko.frame.bicycle.BicycleGeckoAnimatable;
import meldetec.client.model.gecko.frame.bicycle.BicycleGeckoModel;
import meldetec.client.model.gecko.frame.bicycle.BicycleGeckoRenderer;
import meldetec.client.model.gecko.frame.electricbike.ElectricBikeGeckoAnimatable;
import meldetec.client.model.gecko.frame.electricbike.ElectricBikeGeckoModel;
import meldetec.client.model.gecko.frame.electricbike.ElectricBikeGeckoRenderer;
import meldetec.client.model.gecko.frame.fiat500.Fiat500GeckoAnimatable;
import meldetec.client.model.gecko.frame.fiat500.Fiat500GeckoModel;
import meldetec.client.model.gecko.frame.fiat500.Fiat500GeckoRenderer;
import meldetec.client.model.gecko.frame.light_truck.LightTruckGeckoAnimatable;
import meldetec.client.model.gecko.frame.light_truck.LightTruckGeckoModel;
import meldetec.client.model.gecko.frame.light_truck.LightTruckGeckoRenderer;
import meldetec.client.model.gecko.frame.mobility_scooter.MobilityScooterGeckoAnimatable;
import meldetec.client.model.gecko.frame.mobility_scooter.MobilityScooterGeckoModel;
import meldetec.client.model.gecko.frame.mobility_scooter.MobilityScooterGeckoRenderer;
import meldetec.client.model.gecko.frame.santanab2.Santanab2GeckoAnimatable;
import meldetec.client.model.gecko.frame.santanab2.Santanab2GeckoModel;
import meldetec.client.model.gecko.frame.santanab2.Santanab2GeckoRenderer;
import meldetec.client.model.gecko.frame.sgmw.SgmwGeckoAnimatable;
import meldetec.client.model.gecko.frame.sgmw.SgmwGeckoModel;
import meldetec.client.model.gecko.frame.sgmw.SgmwGeckoRenderer;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Registers every GeckoLib-backed frame with AutomobileModels under MeldeTecMod.rl("frame_...").
 * Each factory lambda builds a fresh animatable, model and renderer, so no two frame model
 * instances share animation state.
 */
public class MeldeTecGeckoModels {

    /**
     * Wraps an already built model, renderer and animatable in one GeckoFrameModel with the given
     * render-type function and no fallback model, so a render failure draws nothing in place of
     * the frame.
     */
    private static Model createSingleLayer(GeoModel<?> model, GeoRenderer<?> renderer,
                                           GeoAnimatable anim,
                                           Function<ResourceLocation, RenderType> renderType) {
        return new GeckoFrameModel(model, renderer, anim, renderType);
    }

    // Opaque body layer plus a translucent glass layer drawn on top of it
    private static Model createLayered(GeoModel<?> bodyModel, GeoRenderer<?> bodyRenderer, GeoAnimatable bodyAnim,
                                       ResourceLocation glassGeo, ResourceLocation glassTexture, ResourceLocation glassAnim) {
        // cutout only becomes the Model-level render type of the body wrapper; the GeckoLib draw
        // paths in GeckoFrameModel take their render type from the body's GeoModel or GeoRenderer
        // instead.
        Function<ResourceLocation, RenderType> cutout = RenderType::m_110452_;
        GeckoFrameModel<?> bodyLayer = new GeckoFrameModel(bodyModel, bodyRenderer, bodyAnim, cutout);

        // The glass layer gets its own DynamicGeckoAnimatable, apart from the body's animatable,
        // so the two layers keep separate GeckoLib instance caches.
        DynamicGeckoAnimatable glassAnimObj = new DynamicGeckoAnimatable();
        // GeckoFrameModel.renderWithExternalSource asks this model for its render type, so the
        // glass is drawn with m_110470_ applied to its texture; the same function is passed again
        // below as the wrapper's Model render type.
        DynamicGeckoModel glassModel = new DynamicGeckoModel(glassGeo, glassTexture, glassAnim, RenderType::m_110470_);
        DynamicGeckoRenderer glassRenderer = new DynamicGeckoRenderer(glassModel, glassAnimObj);
        Function<ResourceLocation, RenderType> translucent = RenderType::m_110470_;
        GeckoFrameModel<DynamicGeckoAnimatable> glassLayer = new GeckoFrameModel<>(glassModel, glassRenderer, glassAnimObj, translucent);

        // The layered model is the only holder of both wrappers, so only LayeredGeckoFrameModel
        // sets and clears their external buffer source.
        return new LayeredGeckoFrameModel(bodyLayer, glassLayer);
    }

    /**
     * For "red" the id is frame_bicycle_red and the model is given "bicycle_red"; each factory
     * call makes a new animatable, model and renderer, wrapped by the 3-argument GeckoFrameModel
     * constructor with its default render type and no fallback.
     */
    private static void registerBicycleColor(String colorId) {
        AutomobileModels.register(MeldeTecMod.rl("frame_bicycle_" + colorId), (ctx) -> {
            var anim = new BicycleGeckoAnimatable();
            var model = new BicycleGeckoModel("bicycle_" + colorId);
            var renderer = new BicycleGeckoRenderer(model, anim);
            return new GeckoFrameModel<>(model, renderer, anim);
        });
    }

    /**
     * Same scheme with the electricbike prefix: "black" gives id frame_electricbike_black and
     * model name electricbike_black, so a color shared with the bicycle, such as pink, still gets
     * a distinct id.
     */
    private static void registerElectricBikeColor(String colorId) {
        AutomobileModels.register(MeldeTecMod.rl("frame_electricbike_" + colorId), (ctx) -> {
            var anim = new ElectricBikeGeckoAnimatable();
            var model = new ElectricBikeGeckoModel("electricbike_" + colorId);
            var renderer = new ElectricBikeGeckoRenderer(model, anim);
            return new GeckoFrameModel<>(model, renderer, anim);
        });
    }

    /**
     * An empty colorId gives frame_mobility_scooter with no trailing underscore, and "blue" gives
     * frame_mobility_scooter_blue. The model receives the full name (mobility_scooter,
     * mobility_scooter_blue), as in the bicycle scheme. Every color shares one glass geometry,
     * texture and animation.
     */
    private static void registerMobilityScooterColor(String colorId) {
        String id = "mobility_scooter" + (colorId.isEmpty() ? "" : "_" + colorId);
        // id is computed once per call and captured by the lambda, so the registration id and the
        // model name stay in step.
        AutomobileModels.register(MeldeTecMod.rl("frame_" + id), (ctx) -> {
            var anim = new MobilityScooterGeckoAnimatable();
            var model = new MobilityScooterGeckoModel(id);
            var renderer = new MobilityScooterGeckoRenderer(model, anim);
            return createLayered(model, renderer, anim,
                MeldeTecMod.rl("geo/frame/mobility_scooter_glass.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/mobility_scooter/mobility_scooter_glass.png"),
                MeldeTecMod.rl("animations/frame/mobility_scooter.animation.json"));
        });
    }

    /**
     * Makes seventeen registrations: six bicycle colors, three electric bike colors, five
     * single-variant layered frames and three mobility scooter variants. Only factories are stored
     * here; models are built when a factory is invoked.
     */
    public static void init() {
        registerBicycleColor("red");
        registerBicycleColor("blue");
        registerBicycleColor("green");
        registerBicycleColor("white");
        registerBicycleColor("pink");
        registerBicycleColor("cyan");

        registerElectricBikeColor("black");
        registerElectricBikeColor("pink");
        registerElectricBikeColor("white");

        // Unlike the color helpers, the single-variant frames pass no name to their models; each
        // supplies its own glass geometry, texture and animation paths under a folder named after
        // the frame.
        AutomobileModels.register(MeldeTecMod.rl("frame_sgmw"), (ctx) -> {
            var anim = new SgmwGeckoAnimatable();
            var model = new SgmwGeckoModel();
            var renderer = new SgmwGeckoRenderer(model, anim);
            return createLayered(model, renderer, anim,
                MeldeTecMod.rl("geo/frame/sgmw_glass.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/sgmw/sgmw_glass.png"),
                MeldeTecMod.rl("animations/frame/sgmw.animation.json"));
        });

        AutomobileModels.register(MeldeTecMod.rl("frame_ae86"), (ctx) -> {
            var anim = new Ae86GeckoAnimatable();
            var model = new Ae86GeckoModel();
            var renderer = new Ae86GeckoRenderer(model, anim);
            return createLayered(model, renderer, anim,
                MeldeTecMod.rl("geo/frame/ae86_glass.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/ae86/ae86_glass.png"),
                MeldeTecMod.rl("animations/frame/ae86.animation.json"));
        });

        AutomobileModels.register(MeldeTecMod.rl("frame_fiat500"), (ctx) -> {
            var anim = new Fiat500GeckoAnimatable();
            var model = new Fiat500GeckoModel();
            var renderer = new Fiat500GeckoRenderer(model, anim);
            return createLayered(model, renderer, anim,
                MeldeTecMod.rl("geo/frame/fiat500_glass.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/fiat500/fiat500_glass.png"),
                MeldeTecMod.rl("animations/frame/fiat500.animation.json"));
        });

        AutomobileModels.register(MeldeTecMod.rl("frame_santanab2"), (ctx) -> {
            var anim = new Santanab2GeckoAnimatable();
            var model = new Santanab2GeckoModel();
            var renderer = new Santanab2GeckoRenderer(model, anim);
            return createLayered(model, renderer, anim,
                MeldeTecMod.rl("geo/frame/santanab2_glass.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/santanab2/santanab2_glass.png"),
                MeldeTecMod.rl("animations/frame/santanab2.animation.json"));
        });

        AutomobileModels.register(MeldeTecMod.rl("frame_light_truck"), (ctx) -> {
            var anim = new LightTruckGeckoAnimatable();
            var model = new LightTruckGeckoModel();
            var renderer = new LightTruckGeckoRenderer(model, anim);
            return createLayered(model, renderer, anim,
                MeldeTecMod.rl("geo/frame/light_truck_glass.geo.json"),
                MeldeTecMod.rl("textures/entity/automobile/frame/light_truck/light_truck_glass.png"),
                MeldeTecMod.rl("animations/frame/light_truck.animation.json"));
        });

        registerMobilityScooterColor("");
        registerMobilityScooterColor("blue");
        registerMobilityScooterColor("green");
    }
}
