package meldetec.client;

import meldetec.MeldeTecMod;
import meldetec.entity.MeldeTecEntity;
import meldetec.network.LockVehiclePacket;
import meldetec.network.MeldeTecNetwork;
import meldetec.network.SpeedLimiterPacket;
import meldetec.network.SwitchSeatPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Detecta presses de teclas y los envía al servidor via MeldeTecNetwork.
 * - LOCK_VEHICLE (K) → LockVehiclePacket solo en driver seat
 * - SWITCH_SEAT (R) → SwitchSeatPacket en cualquier asiento
 * - SPEED_LIMITER (V) → SpeedLimiterPacket solo en driver seat
 */
@Mod.EventBusSubscriber(modid = MeldeTecMod.MODID, value = Dist.CLIENT)
public class MeldeTecKeyInputHandler {

    /**
     * Each mapping is checked independently, so one key event can trigger several handlers.
     */
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        if (MeldeTecKeyBindings.LOCK_VEHICLE.m_90859_()) {
            handleLockVehicle();
        }
        if (MeldeTecKeyBindings.SWITCH_SEAT.m_90859_()) {
            handleSwitchSeat();
        }
        if (MeldeTecKeyBindings.SPEED_LIMITER.m_90859_()) {
            handleSpeedLimiter();
        }
    }

    private static void handleLockVehicle() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // The player is null while no world is loaded, for example on menus.
        if (player == null) return;
        // The handler only acts while the player rides a MeldeTecEntity. Seat index 0 is the
        // driver seat.
        if (player.m_20202_() instanceof MeldeTecEntity meldeTec) {
            // Passengers pressing K get no packet and no feedback. The client never sends a lock
            // request from another seat.
            if (meldeTec.getSeatIndex(player) != 0) return;
            MeldeTecNetwork.CHANNEL.sendToServer(
                    new LockVehiclePacket(meldeTec.m_19879_())
            );
        }
    }

    /**
     * Unlike lock and limiter, seat switching is sent from any seat, including the driver seat.
     */
    private static void handleSwitchSeat() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        // When the player is not riding a MeldeTecEntity, nothing is sent.
        if (player.m_20202_() instanceof MeldeTecEntity meldeTec) {
            MeldeTecNetwork.CHANNEL.sendToServer(
                    new SwitchSeatPacket(meldeTec.m_19879_())
            );
        }
    }

    private static void handleSpeedLimiter() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;
        // The driver-only rule is the same as for the lock: seat 0 or nothing is sent.
        if (player.m_20202_() instanceof MeldeTecEntity meldeTec) {
            if (meldeTec.getSeatIndex(player) != 0) return;
            MeldeTecNetwork.CHANNEL.sendToServer(
                    new SpeedLimiterPacket(meldeTec.m_19879_())
            );
        }
    }
}
