package meldetec;

import static meldetec.MeldeTecMod.MODID;
import static meldetec.MeldeTecMod.rl;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class MeldeTecSounds {

	public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MODID);

	/**
	 * The registry name and the SoundEvent location use the same path, so each sound's id is
	 * meldetec:<name>.
	 */
	public static final RegistryObject<SoundEvent> OFFDOORS = SOUNDS.register("offdoors", () -> SoundEvent.m_262824_(rl("offdoors")));
	public static final RegistryObject<SoundEvent> SEAT_SWITCH = SOUNDS.register("seat_switch", () -> SoundEvent.m_262824_(rl("seat_switch")));
}
