// Stand-in for DataFixerUpper's Function7: a function of 7 arguments.
package com.mojang.datafixers.util;

public interface Function7<A, B, C, D, E, F, G, R> {
    R apply(A a, B b, C c, D d, E e, F f, G g);
}
