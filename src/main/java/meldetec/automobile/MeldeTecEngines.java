/*
 * Registers two engines with Automobility's engine registry during class initialisation, plus a
 * bicycle engine sound on its own deferred register. The bicycle engine plays that sound and the
 * electric bike reuses Automobility's creative engine sound. Both engines share one texture but
 * point at different models.
 */
package meldetec.automobile;

import static meldetec.MeldeTecMod.MODID;
import static meldetec.MeldeTecMod.rl;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.sound.AutomobilitySounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MeldeTecEngines {

	/**
	 * This register is separate from MeldeTecSounds.SOUNDS, and MeldeTecMod attaches both to the
	 * mod bus.
	 */
	public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);

	/**
	 * This field must stay above BICYCLE. The bound reference BICYCLE_ENGINE_SOUND::get reads the
	 * field when BICYCLE is built and would throw on null, while get itself runs only when the
	 * engine asks for its sound.
	 */
	public static final RegistryObject<SoundEvent> BICYCLE_ENGINE_SOUND = SOUNDS.register("bicycleengine",
		() -> SoundEvent.m_262824_(rl("bicycleengine")));

	public static final AutomobileEngine BICYCLE = AutomobileEngine.REGISTRY.register(new AutomobileEngine(
		rl("bicycle"),
		0.15f, 0.01f,
		BICYCLE_ENGINE_SOUND::get,
		new AutomobileEngine.EngineModel(
			rl("textures/entity/automobile/engine/bicycleengine.png"),
			rl("engine_bicycle"),
			new AutomobileEngine.ExhaustPos(0, 2, -11, 30, 0)
		)
	));

	public static final AutomobileEngine ELECTRIC_BIKE = AutomobileEngine.REGISTRY.register(new AutomobileEngine(
		rl("electric_bike"),
		0.25f, 0.03f,
		AutomobilitySounds.CREATIVE_ENGINE::require,
		new AutomobileEngine.EngineModel(
			rl("textures/entity/automobile/engine/bicycleengine.png"),
			rl("engine_electricbike"),
			new AutomobileEngine.ExhaustPos(0, 2, -11, 30, 0)
		)
	));
}
