// Stand-in for DataFixerUpper's DynamicOps: how codecs read serialized data (only JsonOps implements it).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    /** The string, number or boolean that input holds, else null. */
    Object getValue(T input);

    /** The elements of a list, else null. */
    List<T> getList(T input);

    /** The entries of a map by name, in order, else null. */
    Map<String, T> getMap(T input);
}
