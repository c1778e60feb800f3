/*
 * Wires the mod into Forge at load. The constructor attaches the item, entity, sound and
 * creative-tab registers to the mod bus, queues a setup step that starts networking and loads the
 * frame and wheel classes, and subscribes this instance to the Forge bus. On that bus it reacts to
 * a player logging out by unlocking nearby locked vehicles.
 */
package meldetec;

import com.mojang.logging.LogUtils;

import meldetec.automobile.MeldeTecEngines;
import meldetec.automobile.MeldeTecFrames;
import meldetec.automobile.MeldeTecWheels;
import meldetec.entity.MeldeTecEntities;
import meldetec.entity.MeldeTecEntity;
import meldetec.network.MeldeTecNetwork;
import meldetec.registry.MeldeTecCreativeTabs;
import meldetec.registry.MeldeTecItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(MeldeTecMod.MODID)
public class MeldeTecMod {

	public static final String MODID = "meldetec";
	public static final Logger LOGGER = LogUtils.getLogger();

	public MeldeTecMod() {
		IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
		MeldeTecItems.register(modEventBus);
		MeldeTecEntities.ENTITIES.register(modEventBus);
		// Reading this field initialises MeldeTecEngines, so its AutomobileEngine.REGISTRY entries
		// are created here in the constructor, before the frames and wheels.
		MeldeTecEngines.SOUNDS.register(modEventBus);
		MeldeTecSounds.SOUNDS.register(modEventBus);
		MeldeTecCreativeTabs.register(modEventBus);
		modEventBus.addListener(this::commonSetup);
		// Without this the @SubscribeEvent method onPlayerLoggedOut never receives events.
		MinecraftForge.EVENT_BUS.register(this);
		LOGGER.info("More Cars mod initialized!");
	}

	public static ResourceLocation rl(String path) {
		return new ResourceLocation(MODID, path);
	}

	private void commonSetup(FMLCommonSetupEvent event) {
		// MeldeTecFrames.init and MeldeTecWheels.init only log or do nothing, but calling them
		// loads their classes if needed, which runs the static registrations.
		event.enqueueWork(() -> {
			MeldeTecNetwork.init();
			MeldeTecFrames.init();
			MeldeTecWheels.init();
			LOGGER.info("More Cars common setup completed!");
		});
	}

	@SubscribeEvent
	public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// Stops here when m_5776_ of the entity's m_9236_ is true.
		if (event.getEntity().m_9236_().m_5776_()) return;
		var searchArea = new AABB(event.getEntity().m_20183_()).m_82400_(256.0);
		// Matches every locked MeldeTecEntity whose m_6688_ is null inside the box built from
		// m_20183_ and grown by 256. It does not check who set the lock, so any such vehicle in
		// range is unlocked.
		var vehicles = event.getEntity().m_9236_().m_6443_(MeldeTecEntity.class, searchArea,
			e -> e.isLocked() && e.m_6688_() == null);
		for (var vehicle : vehicles) {
			vehicle.setLocked(false);
		}
	}
}
