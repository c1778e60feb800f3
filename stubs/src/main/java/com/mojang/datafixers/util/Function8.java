// Stand-in for DataFixerUpper's Function8: a function of 8 arguments.
package com.mojang.datafixers.util;

public interface Function8<A, B, C, D, E, F, G, H, R> {
    R apply(A a, B b, C c, D d, E e, F f, G g, H h);
}
