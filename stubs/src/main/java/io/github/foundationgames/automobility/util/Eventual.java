// Stand-in for Automobility's holder of a value made at registration (written from the mod's calls).
package io.github.foundationgames.automobility.util;

import java.util.Optional;
import java.util.function.Supplier;

public class Eventual<T> {
    private Supplier<T> maker;
    private T value;

    public Eventual(Supplier<T> maker) {
        this.maker = maker;
    }

    public Optional<T> get() {
        if (maker != null) {
            value = maker.get();
            maker = null;
        }
        return Optional.ofNullable(value);
    }

    public T require() {
        return get().orElseThrow(() -> new IllegalStateException("Value not present"));
    }
}
