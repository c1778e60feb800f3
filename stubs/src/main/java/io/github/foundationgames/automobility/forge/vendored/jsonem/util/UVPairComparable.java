// Stand-in for Automobility's vendored JsonEM UVPairComparable: a UVPair with equals and hashCode.
package io.github.foundationgames.automobility.forge.vendored.jsonem.util;

import net.minecraft.client.model.geom.builders.UVPair;

public class UVPairComparable extends UVPair {
    public UVPairComparable(float u, float v) { super(u, v); }

    public static UVPairComparable of(UVPair pair) {
        return pair instanceof UVPairComparable c ? c : new UVPairComparable(pair.m_171612_(), pair.m_171613_());
    }

    @Override public boolean equals(Object o) {
        return o instanceof UVPairComparable p
                && Float.compare(p.m_171612_(), m_171612_()) == 0 && Float.compare(p.m_171613_(), m_171613_()) == 0;
    }

    @Override public int hashCode() { return 31 * Float.hashCode(m_171612_()) + Float.hashCode(m_171613_()); }
}
