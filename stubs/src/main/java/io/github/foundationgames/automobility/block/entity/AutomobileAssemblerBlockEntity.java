// Stand-in for Automobility's automobile assembler: components go in, and once it holds a frame,
// wheels and an engine it builds the automobile at its centre.
package io.github.foundationgames.automobility.block.entity;

import io.github.foundationgames.automobility.automobile.AutomobileComponent;
import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.AutomobileWheel;
import io.github.foundationgames.automobility.entity.AutomobileEntity;
import io.github.foundationgames.automobility.entity.AutomobilityEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class AutomobileAssemblerBlockEntity extends BlockEntity {
    private AutomobileFrame frame;
    private AutomobileWheel wheel;
    private AutomobileEngine engine;
    private final float yaw;

    public AutomobileAssemblerBlockEntity(BlockPos pos, float yaw) {
        super(pos);
        this.yaw = yaw;
    }

    public void insert(AutomobileComponent<?> component) {
        if (component instanceof AutomobileFrame f) frame = f;
        if (component instanceof AutomobileWheel w) wheel = w;
        if (component instanceof AutomobileEngine e) engine = e;
        tryConstructAutomobile();
    }

    public boolean isComplete() { return frame != null && wheel != null && engine != null; }

    public void clear() {
        frame = null;
        wheel = null;
        engine = null;
    }

    protected Vec3 centerPos() {
        return new Vec3(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.75, f_58858_.m_123343_() + 0.5);
    }

    public float getAutomobileYaw(float tickDelta) { return yaw; }

    public void tryConstructAutomobile() {
        if (!isComplete() || f_58857_ == null) return;
        AutomobileEntity automobile = new AutomobileEntity(AutomobilityEntities.AUTOMOBILE.require(), f_58857_);
        Vec3 pos = centerPos();
        automobile.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, getAutomobileYaw(0), 0);
        automobile.setComponents(frame, wheel, engine);
        f_58857_.m_7967_(automobile);
        clear();
    }
}
