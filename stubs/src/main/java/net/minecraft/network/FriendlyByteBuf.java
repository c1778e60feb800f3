// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (SRG member names): a byte buffer that packets
// are written to and read from, in order.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.network.chat.Component;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private interface Io<T> { T run() throws IOException; }

    private static <T> T io(Io<T> op) {
        try {
            return op.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Switches from writing to reading what was written. */
    public FriendlyByteBuf flip() {
        in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return this;
    }

    public FriendlyByteBuf writeInt(int v) { io(() -> { out.writeInt(v); return null; }); return this; }

    public int readInt() { return io(() -> in.readInt()); }

    public FriendlyByteBuf writeDouble(double v) { io(() -> { out.writeDouble(v); return null; }); return this; }

    public double readDouble() { return io(() -> in.readDouble()); }

    public FriendlyByteBuf writeBoolean(boolean v) { io(() -> { out.writeBoolean(v); return null; }); return this; }

    public boolean readBoolean() { return io(() -> in.readBoolean()); }

    /**
     * Stored in Java's writeUTF format here, not Minecraft's VarInt length and UTF-8.
     */
    public FriendlyByteBuf m_130070_(String s) { io(() -> { out.writeUTF(s); return null; }); return this; }

    public String m_130277_() { return io(() -> in.readUTF()); }

    /**
     * Only the translatable flag and key go out; Minecraft sends the full component as JSON.
     */
    public FriendlyByteBuf m_130083_(Component c) {
        writeBoolean(c.isTranslatable());
        return m_130070_(c.key());
    }

    public Component m_130238_() {
        boolean translatable = readBoolean();
        String key = m_130277_();
        return translatable ? Component.m_237115_(key) : Component.m_237113_(key);
    }
}
