/*
 * Holds the automobile being rendered and its buffer source for each thread, so render code can
 * read them without having them passed in. Callers set them with begin and setBufferSource, and
 * must call end afterwards.
 */
package meldetec.client.animation;

import io.github.foundationgames.automobility.entity.AutomobileEntity;

import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Contexto de renderizado por hilo: entidad y buffer source actuales.
 */
public class RenderContext {

    private static final ThreadLocal<AutomobileEntity> currentEntity = new ThreadLocal<>();
    private static final ThreadLocal<MultiBufferSource> currentBufferSource = new ThreadLocal<>();

    public static void begin(AutomobileEntity entity) {
        currentEntity.set(entity);
    }

    /**
     * This returns null on a thread where begin has not run or end has already cleared the value.
     */
    public static AutomobileEntity current() {
        return currentEntity.get();
    }

    public static void setBufferSource(MultiBufferSource bufferSource) {
        currentBufferSource.set(bufferSource);
    }

    public static MultiBufferSource getBufferSource() {
        return currentBufferSource.get();
    }

    /**
     * Both values are removed, so a later render on the same thread cannot see a stale entity.
     */
    public static void end() {
        currentEntity.remove();
        currentBufferSource.remove();
    }
}
