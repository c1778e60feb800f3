/*
 * When assembly is complete and the frame is registered, builds a MeldeTecEntity at the
 * assembler's centre and gives it the assembler's frame, wheel and engine. It then adds the entity
 * to the level, sends a particle packet to nearby server players, plays a block sound, clears the
 * assembler and cancels the original method. In every other case it returns early, and the
 * original construction runs unchanged.
 */
package meldetec.mixin;

import io.github.foundationgames.automobility.automobile.AutomobileEngine;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.automobile.AutomobileWheel;
import io.github.foundationgames.automobility.block.entity.AutomobileAssemblerBlockEntity;

import meldetec.MeldeTecMod;
import meldetec.definition.VehicleProfileRegistry;
import meldetec.entity.MeldeTecEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Spawns a {@link MeldeTecEntity} instead of the default {@code AutomobileEntity} when assembly
 * completes and the frame is registered in {@link VehicleProfileRegistry}.
 */
@Mixin(value = AutomobileAssemblerBlockEntity.class, remap = false)
public class AssemblerMixin {

    /**
     * These shadowed fields hold the parts currently placed in the assembler; they are read before
     * clear() runs.
     */
    @Shadow(remap = false) private AutomobileFrame   frame;
    @Shadow(remap = false) private AutomobileWheel   wheel;
    @Shadow(remap = false) private AutomobileEngine  engine;

    /**
     * These shadow bodies are placeholders; the calls go to the target class's own methods.
     */
    @Shadow(remap = false) public boolean isComplete() { return false; }
    @Shadow(remap = false) public void clear() {}
    @Shadow(remap = false) protected Vec3 centerPos() { return Vec3.f_82478_; }
    @Shadow(remap = false) public float getAutomobileYaw(float tickDelta) { return 0; }

    @Inject(method = "tryConstructAutomobile", at = @At("HEAD"), cancellable = true, remap = false)
    private void meldetec$tryConstruct(CallbackInfo ci) {
        if (!this.isComplete()) return;
        if (this.frame == null || !VehicleProfileRegistry.isRegistered(this.frame)) return;

        // The cast goes through Object so the mixin instance can be used as the target type.
        AutomobileAssemblerBlockEntity self = (AutomobileAssemblerBlockEntity)(Object)this;
        Level level = self.m_58904_();
        if (level == null) return; // safety guard

        MeldeTecMod.LOGGER.info("[MIXIN] Assembler constructing MeldeTecEntity for frame={}", this.frame.getId());
        MeldeTecEntity auto = new MeldeTecEntity(level);
        Vec3 pos = this.centerPos();
        // Yaw comes from getAutomobileYaw(0) and pitch is fixed at 0.
        auto.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, this.getAutomobileYaw(0), 0);
        auto.setComponents(this.frame, this.wheel, this.engine);

        level.m_7967_(auto);

        // Particle burst for nearby players
        level.m_6907_().forEach(player -> {
            if (player instanceof ServerPlayer sp) {
                // Only players whose distance value from the assembler's block position is below
                // 80000 get the packet. The particle is raised 0.47 above the centre.
                if (player.m_20183_().m_123331_(self.m_58899_()) < 80000) {
                    sp.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(
                            ParticleTypes.f_123813_, false,
                            pos.f_82479_, pos.f_82480_ + 0.47, pos.f_82481_,
                            0, 0, 0, 0, 1));
                }
            }
        });
        level.m_5594_(null, self.m_58899_(), SoundEvents.f_11669_, SoundSource.BLOCKS, 0.23f, 0.5f);
        // Clearing after the spawn means the same parts cannot build a second vehicle. Cancelling
        // keeps the original method from spawning its own automobile.
        this.clear();

        ci.cancel();
    }
}
