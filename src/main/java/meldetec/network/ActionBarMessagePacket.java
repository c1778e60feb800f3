/*
 * Carries a chat component to a client and shows it to the local player there. encode writes the
 * component and decode reads it back in the same order, and handle does the display on the
 * client's game thread.
 */
package meldetec.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.network.NetworkEvent;

public class ActionBarMessagePacket {

    private final Component message;

    public ActionBarMessagePacket(Component message) {
        this.message = message;
    }

    public static void encode(ActionBarMessagePacket packet, FriendlyByteBuf buf) {
        buf.m_130083_(packet.message);
    }

    public static ActionBarMessagePacket decode(FriendlyByteBuf buf) {
        return new ActionBarMessagePacket(buf.m_130238_());
    }

    public static void handle(ActionBarMessagePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();

        // The display is queued instead of done inline so it touches the local player on the game
        // thread; if no player is loaded yet, the message is silently dropped.
        ctx.enqueueWork(() -> {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                player.m_5661_(packet.message, true);
            }
        });

        ctx.setPacketHandled(true);
    }
}
