// Stand-in for Minecraft 1.20.1's Resource (SRG member names): a resource file opened on demand.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Resource {
    public interface IoSupplier {
        InputStream get() throws IOException;
    }

    private final IoSupplier stream;

    /**
     * Holds only the stream; Minecraft's Resource also keeps its pack and metadata.
     */
    public Resource(IoSupplier stream) {
        this.stream = stream;
    }

    public InputStream m_215507_() throws IOException {
        return stream.get();
    }

    public BufferedReader m_215508_() throws IOException {
        return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8));
    }
}
