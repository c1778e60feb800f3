// Stand-in for Minecraft 1.20.1's CollisionContext (SRG member names): what a collision is for; the stand-in keeps nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class CollisionContext {
    private CollisionContext() {}

    public static CollisionContext m_82750_(Entity entity) { return new CollisionContext(); }
}
