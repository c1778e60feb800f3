package meldetec.client.suspension;

import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Per-wheel spring-damper simulation for procedural suspension.
 * Not stored on the entity; created by ClientSuspensionManager.
 */
@OnlyIn(Dist.CLIENT)
public class WheelSuspension {
    private float currentOffset = 0f;
    private float lastOffset = 0f;
    private float velocity = 0f;

    /** Snapshot current offset to lastOffset, then update target and clamp. */
    public void tick(float targetOffset, float stiffness, float damping, float maxTravel) {
        // The previous offset must be saved before updating, so getOffset() can interpolate from
        // the last tick to this one.
        this.lastOffset = this.currentOffset;
        targetOffset = Mth.m_14036_(targetOffset, -maxTravel, maxTravel);
        // Worked step: target 0.2, current 0, stiffness 0.5, damping 0.2 gives force 0.1, velocity
        // 0.08, offset 0.08. A damping of 1 discards all velocity every tick.
        float force = (targetOffset - this.currentOffset) * stiffness;
        this.velocity += force;
        this.velocity *= (1.0f - damping);
        this.currentOffset += this.velocity;
        // The clamp limits position only; velocity keeps its value.
        this.currentOffset = Mth.m_14036_(this.currentOffset, -maxTravel, maxTravel);
    }

    /** Interpolate between lastOffset and currentOffset for smooth rendering. */
    public float getOffset(float tickDelta) {
        return Mth.m_14179_(tickDelta, this.lastOffset, this.currentOffset);
    }

    public void reset() {
        this.currentOffset = 0f;
        this.lastOffset = 0f;
        this.velocity = 0f;
    }
}
