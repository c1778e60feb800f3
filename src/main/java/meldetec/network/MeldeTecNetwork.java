/*
 * Sets up the mod's single network channel and registers all six of its packet types on it. Each
 * packet class supplies its own encode, decode and handle methods. init binds them to increasing
 * ids, so the order of the registerMessage calls fixes the id each type is sent under.
 */
package meldetec.network;

import meldetec.MeldeTecMod;

import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class MeldeTecNetwork {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * A client and server accept each other on this channel only when the other side's version
     * string equals PROTOCOL_VERSION, so sides with different values are treated as incompatible.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            MeldeTecMod.rl("main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Incremented once per registration: LockVehiclePacket gets 0, PlayLockSoundPacket 1, and so
     * on up to SpeedLimiterPacket at 5. Both sides must register the same types in the same order,
     * or an id would decode into the wrong class.
     */
    private static int packetId = 0;

    public static void init() {
        CHANNEL.registerMessage(
                packetId++,
                LockVehiclePacket.class,
                LockVehiclePacket::encode,
                LockVehiclePacket::decode,
                LockVehiclePacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                PlayLockSoundPacket.class,
                PlayLockSoundPacket::encode,
                PlayLockSoundPacket::decode,
                PlayLockSoundPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                ActionBarMessagePacket.class,
                ActionBarMessagePacket::encode,
                ActionBarMessagePacket::decode,
                ActionBarMessagePacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                SwitchSeatPacket.class,
                SwitchSeatPacket::encode,
                SwitchSeatPacket::decode,
                SwitchSeatPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                PlaySeatSwitchSoundPacket.class,
                PlaySeatSwitchSoundPacket::encode,
                PlaySeatSwitchSoundPacket::decode,
                PlaySeatSwitchSoundPacket::handle
        );
        CHANNEL.registerMessage(
                packetId++,
                SpeedLimiterPacket.class,
                SpeedLimiterPacket::encode,
                SpeedLimiterPacket::decode,
                SpeedLimiterPacket::handle
        );
    }
}
