// Stand-in for DataFixerUpper's DataResult: a decoded value, or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
    private final R value;
    private final Supplier<String> message; // null on success

    private DataResult(R value, Supplier<String> message) {
        this.value = value;
        this.message = message;
    }

    public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }

    /**
     * An error here never carries a partial value, so result() is empty; Mojang's DataResult can
     * hold a partial result beside the message.
     */
    public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message); }

    public Optional<R> result() { return message == null ? Optional.ofNullable(value) : Optional.empty(); }

    /** The error message, or empty on success. */
    public Optional<String> error() { return message == null ? Optional.empty() : Optional.of(message.get()); }

    public <S> DataResult<S> map(Function<? super R, ? extends S> f) {
        return message == null ? success(f.apply(value)) : error(message);
    }

    public <S> DataResult<S> flatMap(Function<? super R, DataResult<S>> f) {
        return message == null ? f.apply(value) : error(message);
    }
}
