package meldetec;

import host.Host;

import java.util.List;

import io.github.foundationgames.automobility.automobile.AutomobileFrame;

import meldetec.automobile.MeldeTecEngines;
import meldetec.automobile.MeldeTecWheels;
import meldetec.definition.VehicleProfile;
import meldetec.definition.VehicleProfileRegistry;
import meldetec.entity.MeldeTecEntity;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** The stand-in host as the tests use it: one boot, one connected client, a stone floor at y 63. */
public final class TestHost {
    public static LocalPlayer local;

    /** Boots the mod once and forgets the previous test's entities and recordings. */
    public static void boot() throws Exception {
        Host.boot();
        if (local == null) {
            local = Host.connect();
            for (int x = -16; x <= 16; x++) {
                for (int z = -16; z <= 16; z++) {
                    Host.server().m_46597_(new BlockPos(x, 63, z), Blocks.STONE);
                    Host.client().m_46597_(new BlockPos(x, 63, z), Blocks.STONE);
                }
            }
        }
        Host.clear();
        for (Player p : new Player[]{me(), local}) {
            p.m_6034_(0, 64, 4);
            p.m_146922_(0);
            p.m_20260_(false);
            p.creative = false;
            p.m_150109_().m_6211_();
            p.f_36096_ = null;
        }
    }

    public static ServerPlayer me() {
        return Host.connected();
    }

    /** A frame of Automobility's standard model (two wheels) whose profile springs them and puts a hitbox 5 blocks ahead. */
    public static final AutomobileFrame TWO_WHEELS = new AutomobileFrame(new ResourceLocation("test", "two_wheels"), 0.5f,
            AutomobileFrame.STANDARD.model());

    static {
        VehicleProfileRegistry.register(TWO_WHEELS, new VehicleProfile(List.of(), EntityDimensions.m_20395_(1f, 0.66f), 1f, 1f,
                false, false, true, 0.3f, 0.65f, 0.15f, 0.1f, List.of(new VehicleProfile.Hitbox(new Vec3(0, 0, 5), 1f, 1f))));
    }

    /** A MeldeTecEntity with that frame, the bicycle wheel and the e-bike engine, on the server floor. */
    public static MeldeTecEntity spawn(AutomobileFrame frame, double x, double z, float yaw) {
        MeldeTecEntity vehicle = new MeldeTecEntity(Host.server());
        vehicle.m_7678_(x, 64, z, yaw, 0);
        vehicle.setComponents(frame, MeldeTecWheels.BICYCLE_WHEEL, MeldeTecEngines.ELECTRIC_BIKE);
        Host.server().m_7967_(vehicle);
        return vehicle;
    }

    /** The client's copy of a server entity, after the server's latest updates. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> T onClient(T onServer) {
        Host.syncClient();
        return (T) Host.client().m_6815_(onServer.m_19879_());
    }

    public static InteractionResult interact(Player player, Entity entity) {
        return player.m_36157_(entity, InteractionHand.MAIN_HAND);
    }

    public static void ticks(int count) {
        for (int i = 0; i < count; i++) Host.tick();
    }
}
