/*
 * Plays the door-lock sound at a MeldeTecEntity's position. playLockSound branches on a world
 * check: one branch plays the sound directly through the local client player's world. The other
 * builds a PlayLockSoundPacket carrying only the entity's coordinates and sends it to the players
 * found by the entity's forNearbyPlayers.
 */
package meldetec.util;

import meldetec.MeldeTecSounds;
import meldetec.entity.MeldeTecEntity;
import meldetec.network.MeldeTecNetwork;
import meldetec.network.PlayLockSoundPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.PacketDistributor;

public class MeldeTecSoundManager {

    private static final float VOLUME = 3.0f;

    public static void playLockSound(MeldeTecEntity entity) {
        if (entity.m_9236_().m_5776_()) {
            playLockSoundClient(entity);
        } else {
            playLockSoundServer(entity);
        }
    }

    private static void playLockSoundClient(MeldeTecEntity entity) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Without a local player there is no world to play the sound in, so nothing is played.
        if (player == null) return;

        player.m_9236_().m_7785_(
                entity.m_20185_(),
                entity.m_20186_(),
                entity.m_20189_(),
                MeldeTecSounds.OFFDOORS.get(),
                SoundSource.BLOCKS,
                VOLUME,
                1.0f,
                false
        );
    }

    private static void playLockSoundServer(MeldeTecEntity entity) {
        PlayLockSoundPacket packet = new PlayLockSoundPacket(
                entity.m_20185_(),
                entity.m_20186_(),
                entity.m_20189_()
        );

        // The same packet instance is built once and sent to each player that forNearbyPlayers
        // yields for the arguments 64 and false.
        entity.forNearbyPlayers(64, false, (ServerPlayer player) -> {
            MeldeTecNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    packet
            );
        });
    }

}
