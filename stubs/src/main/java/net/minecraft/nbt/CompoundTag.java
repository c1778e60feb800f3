// Stand-in for Minecraft 1.20.1's CompoundTag (SRG member names): named values, nested tags and lists.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public void m_128359_(String key, String v) { values.put(key, v); }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public void m_128405_(String key, int v) { values.put(key, v); }

    public int m_128451_(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public void m_128350_(String key, float v) { values.put(key, v); }

    public float m_128457_(String key) { return values.get(key) instanceof Number n ? n.floatValue() : 0; }

    public void m_128347_(String key, double v) { values.put(key, v); }

    public double m_128459_(String key) { return values.get(key) instanceof Number n ? n.doubleValue() : 0; }

    public void m_128362_(String key, UUID v) { values.put(key, v); }

    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }

    public UUID m_128342_(String key) { return (UUID) values.get(key); }

    public Tag m_128365_(String key, Tag tag) {
        values.put(key, tag);
        return tag;
    }

    /** The compound under that key, or a new empty one. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under that key, or a new empty one. */
    public ListTag m_128437_(String key, int type) {
        // The type is ignored here; Minecraft returns an empty list when the stored one holds
        // another element type.
        return values.get(key) instanceof ListTag l ? l : new ListTag();
    }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        // Lists are shared, not copied, here; Minecraft's copy copies every nested tag.
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag c ? c.m_6426_() : v));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.values.equals(values); }

    @Override public int hashCode() { return values.hashCode(); }

    @Override public String toString() { return values.toString(); }
}
