// Stand-in for Automobility's vendored JsonEM UVPairComparable: the UVPair the codecs make.
package io.github.foundationgames.automobility.forge.vendored.jsonem.util;

import net.minecraft.client.model.geom.builders.UVPair;

public class UVPairComparable extends UVPair {
    public UVPairComparable(float u, float v) { super(u, v); }

    public static UVPairComparable of(UVPair pair) {
        return pair instanceof UVPairComparable c ? c : new UVPairComparable(pair.m_171612_(), pair.m_171613_());
    }
}
