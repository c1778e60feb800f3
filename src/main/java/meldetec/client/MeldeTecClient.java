/*
 * Sets up client-side rendering during the mod's client setup event. It initialises the car models
 * and the custom item renderer, then binds a renderer to each of the two entity types, and finally
 * logs that setup has finished.
 */
package meldetec.client;

import meldetec.MeldeTecMod;
import meldetec.client.model.MeldeTecModels;
import meldetec.client.render.CustomEngineItemRenderer;
import meldetec.client.render.MeldeTecEntityRenderer;
import meldetec.entity.MeldeTecEntities;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * More Cars - Client Setup
 */
@Mod.EventBusSubscriber(modid = MeldeTecMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MeldeTecClient {

    @SubscribeEvent
    public static void onClientSetup(final FMLClientSetupEvent event) {
        // enqueueWork defers the lambda to the main client thread, since setup events can fire in
        // parallel with other mods.
        event.enqueueWork(() -> {
            // Models and the custom item renderer are initialised before the entity renderer is
            // bound to MELDETEC_ENTITY.
            MeldeTecModels.init();
            CustomEngineItemRenderer.init();

            EntityRenderers.m_174036_(MeldeTecEntities.MELDETEC_ENTITY.get(),
                    MeldeTecEntityRenderer::new);
            // The hitbox entity gets a NoopRenderer, so it is tracked but never drawn.
            EntityRenderers.m_174036_(MeldeTecEntities.HITBOX.get(), NoopRenderer::new);

            MeldeTecMod.LOGGER.info("More Cars client setup completed!");
        });
    }
}
