// Stand-in for Forge 47's SimpleChannel: each message is encoded to bytes, decoded on the other
// side of the stand-in host and handed to its handler. Messages to players are recorded on their
// connection; the one connected client also handles them.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    /** The message classes by id. */
    public final Map<Integer, Class<?>> ids = new LinkedHashMap<>();
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();
    /** Host: the server player whose client is this JVM's client, or null. */
    public static ServerPlayer connected;

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        ids.put(id, type);
        messages.put(type, new Message<>(id, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(msg.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(m.id);
        m.encoder.accept(msg, buf);
        buf.flip();
        Message<M> received = (Message<M>) messages.get(ids.get(buf.readInt()));
        M decoded = received.decoder.apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        received.handler.accept(decoded, () -> ctx);
    }

    public <M> void sendToServer(M msg) {
        if (connected != null) deliver(msg, connected);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        target.player().f_8906_.sent.add(msg);
        if (target.player() == connected) deliver(msg, null);
    }
}
