// Stand-in for Minecraft 1.20.1's ResourceManager (SRG member names): resources are read from
// assets/<namespace>/<path> on the class path, as the mod jars' resource packs are.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation id);

    ResourceManager CLASSPATH = id -> {
        URL url = ResourceManager.class.getClassLoader()
                .getResource("assets/" + id.m_135827_() + "/" + id.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
    };
}
