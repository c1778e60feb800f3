package meldetec.mixin;

import com.mojang.logging.LogUtils;

import io.github.foundationgames.automobility.automobile.AutomobileData;
import io.github.foundationgames.automobility.automobile.AutomobileFrame;
import io.github.foundationgames.automobility.item.AutomobileItem;

import meldetec.entity.MeldeTecEntity;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts {@code AutomobileItem.useOn()} at {@code HEAD}.
 *
 * <p>The item's "Automobile" tag is read; if it holds a frame:
 * <ul>
 *   <li>On the client, {@code SUCCESS} is returned right away.</li>
 *   <li>On the server, a {@link MeldeTecEntity} is spawned instead of a plain
 *       {@code AutomobileEntity} and one item is consumed.</li>
 * </ul>
 * Setting the return value skips the original method.
 *
 * <p>If the tag holds no frame, the original code runs.</p>
 */
@Mixin(AutomobileItem.class)
public class AutomobileItemMixin {

    @Unique private static final Logger MELDETEC_MIXIN_LOG = LogUtils.getLogger();

    // AutomobileData instance reused for reading the item's tag, one per thread, as the client and
    // the integrated server may read at the same time
    @Unique private static final ThreadLocal<AutomobileData> meldetec$data = ThreadLocal.withInitial(AutomobileData::new);

    @Inject(method = "useOn", at = @At("HEAD"), cancellable = true)
    private void spawnMeldeTecEntity(UseOnContext ctx,
                                      CallbackInfoReturnable<InteractionResult> cir) {
        ItemStack stack = ctx.m_43722_();
        AutomobileData data = meldetec$data.get();
        data.read(stack.m_41698_("Automobile"));

        AutomobileFrame frame = data.getFrame();
        // Without a frame the original useOn runs.
        if (frame == null) return;

        // Spawning happens on the server only
        if (ctx.m_43725_().m_5776_()) {
            // The client spawns nothing; setting a return value cancels the original.
            cir.setReturnValue(InteractionResult.SUCCESS);
            return;
        }

        MELDETEC_MIXIN_LOG.info("[MIXIN] spawnMeldeTecEntity frame={} wheel={} engine={}",
                frame.getId(),
                data.getWheel()  != null ? data.getWheel().getId()  : "null",
                data.getEngine() != null ? data.getEngine().getId() : "null");

        MeldeTecEntity entity = new MeldeTecEntity(ctx.m_43725_());
        Vec3 hit = ctx.m_43720_();
        entity.m_7678_(hit.f_82479_, hit.f_82480_, hit.f_82481_,
                ctx.m_8125_().m_122435_(), 0);
        entity.setComponents(frame, data.getWheel(), data.getEngine());
        ctx.m_43725_().m_7967_(entity);
        // One item is consumed only after the entity is added to the level.
        stack.m_41774_(1);

        MELDETEC_MIXIN_LOG.info("[MIXIN] entity spawned at ({}, {}, {}) uuid={} frame={}",
                hit.f_82479_, hit.f_82480_, hit.f_82481_,
                entity.m_20148_(),
                entity.getFrame() != null ? entity.getFrame().getId() : "null");
        // The server reports the placement as done with CONSUME, while the client returns SUCCESS.
        cir.setReturnValue(InteractionResult.CONSUME);
    }
}
