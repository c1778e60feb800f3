// Stand-in for Minecraft 1.20.1's CollisionContext (SRG member names): the entity a collision is for.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public class CollisionContext {
    public final Entity entity;

    private CollisionContext(Entity entity) {
        this.entity = entity;
    }

    public static CollisionContext m_82750_(Entity entity) { return new CollisionContext(entity); }
}
