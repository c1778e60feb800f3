// Stand-in for DataFixerUpper's Pair: two values; only the first is kept, as nothing reads the second.
package com.mojang.datafixers.util;

public final class Pair<F, S> {
    private final F first;

    private Pair(F first) {
        this.first = first;
    }

    public static <F, S> Pair<F, S> of(F first, S second) { return new Pair<>(first); }

    public F getFirst() { return first; }
}
