/*
 * Handles a client's request to move to another seat of the MeldeTecEntity it rides. On the server
 * the entity id is resolved, the seat is cycled, and the rider is snapped to the new seat. A seat
 * switch sound packet is then sent to each nearby player.
 */
package meldetec.network;

import java.util.function.Supplier;

import meldetec.entity.MeldeTecEntity;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SwitchSeatPacket {

    private final int entityId;

    public SwitchSeatPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(SwitchSeatPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
    }

    public static SwitchSeatPacket decode(FriendlyByteBuf buf) {
        return new SwitchSeatPacket(buf.readInt());
    }

    public static void handle(SwitchSeatPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null)
                return;

            Entity entity = player.m_9236_().m_6815_(packet.entityId);
            if (entity instanceof MeldeTecEntity meldeTec) {
                // A negative seat index means the sender is not seated in this vehicle, so only
                // riders can switch.
                if (meldeTec.getSeatIndex(player) < 0)
                    return;
                // When cycleSeat returns false, no snapping happens and no sound is sent.
                if (meldeTec.cycleSeat(player)) {
                    meldeTec.snapPassengerToSeat(player);
                    // One packet, built from the vehicle's position, is reused for every
                    // recipient; each nearby player receives it through their own PLAYER target.
                    PlaySeatSwitchSoundPacket soundPacket = new PlaySeatSwitchSoundPacket(
                            meldeTec.m_20185_(), meldeTec.m_20186_(), meldeTec.m_20189_()
                    );
                    meldeTec.forNearbyPlayers(64, false,
                            nearby -> MeldeTecNetwork.CHANNEL.send(
                                    PacketDistributor.PLAYER.with(() -> nearby),
                                    soundPacket
                            )
                    );
                }
            }
        });

        ctx.setPacketHandled(true);
    }
}
