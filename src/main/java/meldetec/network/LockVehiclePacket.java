/*
 * Lets a client ask the server to toggle the lock on a MeldeTecEntity, naming it by entity id. The
 * id travels as a plain int, and the server resolves it in the sender's own level. Only the player
 * in seat 0 can make the toggle happen.
 */
package meldetec.network;

import java.util.function.Supplier;

import meldetec.entity.MeldeTecEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public class LockVehiclePacket {

    private final int entityId;

    public LockVehiclePacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(LockVehiclePacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
    }

    public static LockVehiclePacket decode(FriendlyByteBuf buf) {
        return new LockVehiclePacket(buf.readInt());
    }

    public static void handle(LockVehiclePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        // The work is queued onto the server thread because it reads and changes entity state;
        // getSender is null when the packet did not come from a player, and then nothing happens.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null)
                return;

            // A stale id, or an entity that is not a MeldeTecEntity, does nothing.
            Entity entity = player.m_9236_().m_6815_(packet.entityId);
            if (entity instanceof MeldeTecEntity meldeTec) {
                // Only the occupant of seat 0 may toggle the lock.
                if (meldeTec.getSeatIndex(player) != 0)
                    return;
                meldeTec.toggleLock();
            }
        });

        ctx.setPacketHandled(true);
    }
}
