// Stand-in for Minecraft 1.20.1's SynchedEntityData (SRG member names): an entity's values that the
// server sends to clients; setting one calls the entity's m_7350_.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new TreeMap<>();
    private final Map<Integer, EntityDataAccessor<?>> accessors = new TreeMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** Ids continue from the nearest superclass that defined any, as Minecraft's do. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id = 0;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            if (LAST_ID.containsKey(c)) {
                id = LAST_ID.get(c) + 1;
                break;
            }
        }
        LAST_ID.put(clazz, id);
        return serializer.m_135021_(id);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        values.put(key.id(), value);
        accessors.put(key.id(), key);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(key.id()); }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!Objects.equals(m_135370_(key), value)) {
            values.put(key.id(), value);
            entity.m_7350_(key);
        }
    }

    /** Host: copies every value into another entity's data, as the server's updates do for a client. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void copyTo(SynchedEntityData target) {
        accessors.forEach((id, key) -> target.m_135381_((EntityDataAccessor) key,
                ((EntityDataSerializer) key.serializer()).copier().apply(values.get(id))));
    }
}
