/*
 * Carries a vehicle position as three doubles to the client, which plays the lock sound there.
 * encode and decode must agree on field order, and the sound is played on the game thread, not
 * where the packet arrives.
 */
package meldetec.network;

import java.util.function.Supplier;

import meldetec.MeldeTecSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client notice to play the lock sound at the vehicle. Handled on the client: handle reads the local player, which only a client has.
 */
public class PlayLockSoundPacket {

    private final double x;
    private final double y;
    private final double z;

    public PlayLockSoundPacket(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Writes x, y, z in that order, 24 bytes in all; decode reads them back in the same order.
     */
    public static void encode(PlayLockSoundPacket packet, FriendlyByteBuf buf) {
        buf.writeDouble(packet.x);
        buf.writeDouble(packet.y);
        buf.writeDouble(packet.z);
    }

    public static PlayLockSoundPacket decode(FriendlyByteBuf buf) {
        return new PlayLockSoundPacket(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(PlayLockSoundPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        // The work runs later on the client's main thread, where the level and sound system may be
        // touched.
        ctx.enqueueWork(() -> {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                // Volume 3.0, three times the seat-switch sound's 1.0.
                player.m_9236_().m_7785_(packet.x, packet.y, packet.z, MeldeTecSounds.OFFDOORS.get(),
                        SoundSource.BLOCKS, 3.0f, 1.0f, false);
            }
        });

        // Marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
