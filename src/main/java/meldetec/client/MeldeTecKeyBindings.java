package meldetec.client;

import java.util.ArrayList;
import java.util.List;

import meldetec.MeldeTecMod;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Keybindings de More Cars:
 * - LOCK_VEHICLE (K) — alterna seguro
 * - SWITCH_SEAT (R) — cambia de asiento
 * - SPEED_LIMITER (V) — limitador de velocidad
 */
@Mod.EventBusSubscriber(modid = MeldeTecMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MeldeTecKeyBindings {

    public static final KeyMapping LOCK_VEHICLE = new KeyMapping(
            "key.meldetec.lock_vehicle",
            GLFW.GLFW_KEY_K,
            "key.categories.meldetec"
    );

    public static final KeyMapping SWITCH_SEAT = new KeyMapping(
            "key.meldetec.switch_seat",
            GLFW.GLFW_KEY_R,
            "key.categories.meldetec"
    );

    public static final KeyMapping SPEED_LIMITER = new KeyMapping(
            "key.meldetec.speed_limiter",
            GLFW.GLFW_KEY_V,
            "key.categories.meldetec"
    );

    /**
     * registerKeys iterates only this list. A new KeyMapping field that isn't added here is never
     * registered.
     */
    private static final List<KeyMapping> ALL_KEYS = new ArrayList<>();

    static {
        ALL_KEYS.add(LOCK_VEHICLE);
        ALL_KEYS.add(SWITCH_SEAT);
        ALL_KEYS.add(SPEED_LIMITER);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers affect registration.
     */
    public static List<KeyMapping> getAllKeys() {
        return ALL_KEYS;
    }

    /**
     * Runs on the mod bus, client only. Each mapping in ALL_KEYS is registered once. The defaults
     * are K, R and V under "key.categories.meldetec".
     */
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        for (KeyMapping key : ALL_KEYS) {
            event.register(key);
        }
    }
}
