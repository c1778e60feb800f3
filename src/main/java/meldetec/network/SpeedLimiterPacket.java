/*
 * Lets a client ask the server to toggle the speed limiter of a MeldeTecEntity. It works like the
 * lock request: an int entity id is encoded, resolved in the sender's level on the server thread,
 * and acted on only when the sender sits in seat 0.
 */
package meldetec.network;

import java.util.function.Supplier;

import meldetec.entity.MeldeTecEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class SpeedLimiterPacket {

    private final int entityId;

    public SpeedLimiterPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(SpeedLimiterPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
    }

    public static SpeedLimiterPacket decode(FriendlyByteBuf buf) {
        return new SpeedLimiterPacket(buf.readInt());
    }

    public static void handle(SpeedLimiterPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null)
                return;

            // A stale id, or an entity that is not a MeldeTecEntity, does nothing.
            Entity entity = player.m_9236_().m_6815_(packet.entityId);
            if (entity instanceof MeldeTecEntity meldeTec) {
                // Passengers in other seats, and anyone for whom getSeatIndex does not return 0,
                // cannot change the limiter.
                if (meldeTec.getSeatIndex(player) != 0)
                    return;
                meldeTec.toggleSpeedLimit();
            }
        });

        ctx.setPacketHandled(true);
    }
}
