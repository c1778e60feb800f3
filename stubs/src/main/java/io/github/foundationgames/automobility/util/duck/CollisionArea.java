// Stand-in for Automobility's CollisionArea: a box the automobile can stand or bump on.
package io.github.foundationgames.automobility.util.duck;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public interface CollisionArea {
    boolean boxIntersects(AABB box);

    static CollisionArea entity(Entity entity) {
        return box -> entity.m_20191_().m_82381_(box);
    }
}
