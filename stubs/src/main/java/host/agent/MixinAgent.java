// Stand-in for the mod launcher's Mixin part: a java agent that starts Mixin with our own service
// (HostMixinService), registers the mixin configs and runs every loaded class through Mixin's transformer.
package host.agent;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.Manifest;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/",
            "org/spongepowered/", "org/objectweb/asm/", "host/agent/"};

    private MixinAgent() {
    }

    /**
     * Forge's launcher applies Mixin inside its own transforming class loader. This stub instead
     * hooks every class the JVM loads through java.lang.instrument, skipping the prefixes in
     * SKIPPED. It also fixes the side to CLIENT, where Forge takes the side from the distribution
     * being run.
     */
    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        Set<String> configs = new LinkedHashSet<>();
        addAll(configs, args);
        Enumeration<URL> manifests = ClassLoader.getSystemResources("META-INF/MANIFEST.MF");
        while (manifests.hasMoreElements()) {
            try (InputStream in = manifests.nextElement().openStream()) {
                addAll(configs, new Manifest(in).getMainAttributes().getValue("MixinConfigs"));
            }
        }
        for (String config : configs) {
            Mixins.addConfiguration(config);
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        HostMixinService service = (HostMixinService) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                if (name == null || skipped(name)) {
                    return null;
                }
                String dotted = name.replace('/', '.');
                try {
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    System.err.println("[MixinAgent] transforming " + dotted + " failed; the class will not load:");
                    t.printStackTrace();
                    // not a class file, so the JVM throws ClassFormatError (a zero-length array would be ignored)
                    return new byte[] {0};
                }
            }
        });
    }

    private static void addAll(Set<String> configs, String list) {
        if (list != null) {
            for (String config : list.split(",")) {
                if (!config.isBlank()) {
                    configs.add(config.trim());
                }
            }
        }
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
