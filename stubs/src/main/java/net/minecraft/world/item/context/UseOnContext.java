// Stand-in for Minecraft 1.20.1's UseOnContext (SRG member names): an item used on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final Vec3 clickLocation;

    public UseOnContext(Level level, Player player, InteractionHand hand, Vec3 clickLocation) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.clickLocation = clickLocation;
    }

    public Level m_43725_() { return level; }

    public ItemStack m_43722_() { return player.m_21120_(hand); }

    public Vec3 m_43720_() { return clickLocation; }

    /** The horizontal direction the player faces. */
    public Direction m_8125_() { return Direction.m_122364_(player.m_146908_()); }
}
