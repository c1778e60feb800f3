// The stand-in host: does Forge's part of loading the mod (finds the @Mod class and the
// @Mod.EventBusSubscriber classes by reading class files, constructs the mod with its bus, fires
// registration, common setup, client setup and key mapping registration), and plays a server and
// one connected client in this JVM, copying the server's entities to the client each tick.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Host {
    private static final ServerLevel SERVER = new ServerLevel();
    private static final ClientLevel CLIENT = new ClientLevel();
    public static final IEventBus MOD_BUS = new EventBus();
    /** The key mappings of the game's options. */
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    public static Object mod;
    private static ServerPlayer connected;

    private Host() {}

    public static ServerLevel server() { return SERVER; }

    public static ClientLevel client() { return CLIENT; }

    /** Loads the mod once, as Forge does. */
    public static synchronized void boot() throws Exception {
        if (mod != null) return;
        List<String> subscribers = new ArrayList<>();
        String modClass = null;
        for (ClassNode node : modClasses()) {
            for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                if (a.desc.equals(Type.getDescriptor(Mod.class))) modClass = node.name.replace('/', '.');
                if (a.desc.equals(Type.getDescriptor(Mod.EventBusSubscriber.class))) {
                    String bus = "FORGE";
                    List<Object> dists = null;
                    for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
                        if (a.values.get(i).equals("bus")) bus = ((String[]) a.values.get(i + 1))[1];
                        if (a.values.get(i).equals("value")) dists = castList(a.values.get(i + 1));
                    }
                    boolean onClient = dists == null || dists.stream().anyMatch(d -> ((String[]) d)[1].equals("CLIENT"));
                    if (onClient) subscribers.add(bus + " " + node.name.replace('/', '.'));
                }
            }
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class found");
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(MOD_BUS));
        mod = Class.forName(modClass).getConstructor().newInstance();
        Collections.sort(subscribers);
        for (String s : subscribers) {
            String[] parts = s.split(" ");
            (parts[0].equals("MOD") ? MOD_BUS : MinecraftForge.EVENT_BUS).register(Class.forName(parts[1]));
        }
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) MOD_BUS.post(new RegisterEvent(registry));
        dispatch(new FMLCommonSetupEvent());
        dispatch(new FMLClientSetupEvent());
        MOD_BUS.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> castList(Object o) { return (List<Object>) o; }

    private static void dispatch(ParallelDispatchEvent event) {
        MOD_BUS.post(event);
        event.runQueuedWork();
    }

    /** The classes of every class path root that holds a META-INF/mods.toml, read without loading them. */
    private static List<ClassNode> modClasses() throws IOException, URISyntaxException {
        List<ClassNode> nodes = new ArrayList<>();
        for (var url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            Path root = url.getProtocol().equals("jar")
                    ? java.nio.file.FileSystems.newFileSystem(Path.of(new java.net.URI(url.getPath().substring(0, url.getPath().indexOf("!/")))), (ClassLoader) null).getPath("/")
                    : Path.of(url.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    try (InputStream in = Files.newInputStream(p)) {
                        ClassNode node = new ClassNode();
                        new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                        nodes.add(node);
                    }
                }
            }
        }
        return nodes;
    }

    /** A player joins the server from this JVM's client. */
    public static LocalPlayer connect() {
        connected = join();
        LocalPlayer local = new LocalPlayer(CLIENT);
        local.m_20234_(connected.m_19879_());
        local.m_20084_(connected.m_20148_());
        CLIENT.m_7967_(local);
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91074_ = local;
        mc.f_91073_ = CLIENT;
        mc.f_91075_ = local;
        SimpleChannel.connected = connected;
        return local;
    }

    /** The server player of this JVM's client. */
    public static ServerPlayer connected() { return connected; }

    /** A player joins the server from another machine. */
    public static ServerPlayer join() {
        ServerPlayer player = new ServerPlayer(SERVER);
        SERVER.m_7967_(player);
        return player;
    }

    public static void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
    }

    /** Forgets every entity but the connected players, and what was recorded. */
    public static void clear() {
        for (var level : List.of(SERVER, CLIENT)) {
            for (Entity e : level.entities()) {
                if (e.m_19879_() == (connected == null ? -1 : connected.m_19879_())) e.m_6038_();
                else level.removeEntity(e);
            }
            level.sounds.clear();
        }
        if (connected != null) {
            connected.f_8906_.sent.clear();
            connected.shownMessages.clear();
            Minecraft.m_91087_().f_91074_.shownMessages.clear();
        }
    }

    /** One game tick: the server, the copy to the client, then the client with its tick events. */
    public static void tick() {
        // Only client tick events are posted; Forge also posts server and level tick events, which
        // handlers never receive here.
        SERVER.tickEntities();
        syncClient();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        CLIENT.tickEntities();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** What the server sends its client about entities: spawns, positions, synched data, riding, removals. */
    public static void syncClient() {
        for (Entity s : SERVER.entities()) {
            Entity c = CLIENT.m_6815_(s.m_19879_());
            if (c == null) {
                c = s instanceof ServerPlayer ? new RemotePlayer(CLIENT) : s.m_6095_().m_20615_(CLIENT);
                c.m_20234_(s.m_19879_());
                c.m_20084_(s.m_20148_());
                c.m_7678_(s.m_20185_(), s.m_20186_(), s.m_20189_(), s.m_146908_(), s.m_146909_());
                if (s instanceof AutomobileEntity a && c instanceof AutomobileEntity ca) ca.setComponents(a.getFrame(), a.getWheels(), a.getEngine());
                CLIENT.m_7967_(c);
            } else if (!(s instanceof ServerPlayer)) {
                c.m_6453_(s.m_20185_(), s.m_20186_(), s.m_20189_(), s.m_146908_(), s.m_146909_(), 3, false);
            }
            // Synched data is handed to the client every tick for every entity, where the game
            // sends only entries that changed.
            s.m_20088_().copyTo(c.m_20088_());
        }
        for (Entity s : SERVER.entities()) {
            Entity c = CLIENT.m_6815_(s.m_19879_());
            Entity vehicle = s.m_20202_() == null ? null : CLIENT.m_6815_(s.m_20202_().m_19879_());
            if (c.m_20202_() != vehicle) {
                c.m_6038_();
                if (vehicle != null) c.m_7998_(vehicle, true);
            }
        }
        for (Entity c : CLIENT.entities()) {
            if (SERVER.m_6815_(c.m_19879_()) == null) c.m_142687_(Entity.RemovalReason.DISCARDED);
        }
    }

    /** A press of a key on the client. */
    public static void press(KeyMapping key) {
        key.press();
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key());
    }
}
