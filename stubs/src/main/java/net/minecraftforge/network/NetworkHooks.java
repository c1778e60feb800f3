// Stand-in for Forge 47's NetworkHooks: opening a server menu for a player.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public class NetworkHooks {
    private static int nextId;

    public static void openScreen(ServerPlayer player, MenuProvider provider) {
        if (player.f_36096_ != null) player.f_36096_.m_6877_(player);
        nextId = nextId % 100 + 1;
        player.f_36096_ = provider.m_7208_(nextId, player.m_150109_(), player);
    }
}
