package meldetec.client;

import meldetec.MeldeTecMod;
import meldetec.client.suspension.ClientSuspensionManager;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Actualiza la suspensión de todos los coches cada client tick y limpia los que ya no existen.
 */
@Mod.EventBusSubscriber(modid = MeldeTecMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class MeldeTecClientTickHandler {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires for both START and END. Filtering on END makes suspension run once
        // per client tick.
        if (event.phase == TickEvent.Phase.END) {
            ClientSuspensionManager.getInstance().tickAll();
            // Cars are ticked first and stale entries dropped afterwards, so a car is never ticked
            // in the same pass after its entry is dropped.
            ClientSuspensionManager.getInstance().cleanupMissing();
        }
    }
}
