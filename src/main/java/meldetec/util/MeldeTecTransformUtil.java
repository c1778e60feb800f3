package meldetec.util;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import net.minecraft.world.phys.Vec3;

public class MeldeTecTransformUtil {

    /**
     * The world point at a local offset in blocks, on the axes of the seat offsets: turned by the
     * vehicle's yaw as the seats are, then added to its position.
     */
    public static Vec3 localPosToWorldSpace(AutomobileEntity automobile, Vec3 local) {
        return automobile.m_20182_().m_82549_(local.m_82524_(-automobile.m_146908_() * 0.017453292F));
    }
}
