// Stand-in for Minecraft 1.20.1's Level (SRG member names): the entities and blocks of one side,
// queried by class, box and predicate; sounds played are recorded.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class Level implements BlockGetter {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = new RandomSource();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    /** Host: the sounds played in this level. */
    public final List<PlayedSound> sounds = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {}

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() { return f_46443_; }

    public boolean m_7967_(Entity entity) {
        entities.put(entity.m_19879_(), entity);
        entity.onAddedToWorld();
        return true;
    }

    /** Host: the level forgets a removed entity. */
    public void removeEntity(Entity entity) {
        entities.remove(entity.m_19879_(), entity);
    }

    public Entity m_6815_(int id) { return entities.get(id); }

    /** Host: every entity of this level. */
    public List<Entity> entities() { return List.copyOf(entities.values()); }

    public <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities()) {
            T t = test.m_141992_(e);
            if (t != null && e.m_20191_().m_82381_(box) && filter.test(t)) found.add(t);
        }
        return found;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        return m_142425_(EntityTypeTest.m_156916_(clazz), box, filter);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> clazz, AABB box) {
        return m_6443_(clazz, box, e -> true);
    }

    public List<? extends Player> m_6907_() {
        return entities().stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR);
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        blocks.put(pos.m_7949_(), state);
        return true;
    }

    /**
     * Reports any range as loaded, unlike Minecraft, which checks that the chunks covering it are
     * loaded.
     */
    public boolean m_46832_(BlockPos from, BlockPos to) { return true; }

    /** Whether no block's collision shape overlaps the box. */
    public boolean m_45756_(Entity entity, AABB box) {
        // Looks only at block shapes, each tested by its bounding box, where Minecraft tests the
        // exact shape and also counts colliding entities and the world border.
        CollisionContext ctx = CollisionContext.m_82750_(entity);
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_) - 1; y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    var shape = m_8055_(pos).m_60742_(this, pos, ctx);
                    if (!shape.m_83281_() && shape.m_83216_(x, y, z).m_83215_().m_82381_(box)) return false;
                }
        return true;
    }

    /**
     * Records the sound on either side, where Minecraft's base Level plays nothing and only the
     * client level plays it.
     */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    /**
     * The except player is ignored here, where Minecraft leaves that player out of those who hear
     * it.
     */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, source, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, volume, pitch));
    }

    /** Host: one game tick of every entity; passengers ride along after their vehicle. */
    public void tickEntities() {
        for (Entity e : entities()) {
            if (e.m_213877_() || e.m_20202_() != null) continue;
            e.m_8119_();
            tickPassengers(e);
        }
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity p : vehicle.m_20197_()) {
            if (p.m_213877_() || p.m_20202_() != vehicle) continue;
            p.m_6083_();
            tickPassengers(p);
        }
    }
}
