// Stand-in for DataFixerUpper's Codec: reads a value of type A from a DynamicOps tree (decoding only).
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    /** The value read from input, paired with that input. */
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    Codec<String> STRING = value(String.class, s -> s);
    Codec<Boolean> BOOL = value(Boolean.class, b -> b);
    Codec<Float> FLOAT = value(Number.class, Number::floatValue);
    Codec<Integer> INT = value(Number.class, Number::intValue);

    private static <V, A> Codec<A> value(Class<V> type, Function<V, A> f) {
        return new Codec<>() {
            public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T in) {
                Object v = ops.getValue(in);
                return type.isInstance(v) ? DataResult.success(Pair.of(f.apply(type.cast(v)), in))
                        : DataResult.error(() -> "Not a " + type.getSimpleName() + ": " + in);
            }
        };
    }

    default Codec<List<A>> listOf() {
        return new Codec<>() {
            public <T> DataResult<Pair<List<A>, T>> decode(DynamicOps<T> ops, T in) {
                List<T> items = ops.getList(in);
                if (items == null) return DataResult.error(() -> "Not a list: " + in);
                List<A> out = new ArrayList<>();
                for (T item : items) {
                    // The first failing element ends decoding with its index; Mojang's list codec
                    // goes on and returns the elements that decoded as a partial result beside the
                    // error.
                    DataResult<Pair<A, T>> r = Codec.this.decode(ops, item);
                    if (r.error().isPresent()) {
                        return DataResult.error(() -> "[" + out.size() + "] " + r.error().get());
                    }
                    out.add(r.result().get().getFirst());
                }
                return DataResult.success(Pair.of(Collections.unmodifiableList(out), in));
            }
        };
    }

    /** Reads A, then turns it into S or an error; from would serve encoding. */
    default <S> Codec<S> comapFlatMap(Function<? super A, DataResult<S>> to, Function<? super S, ? extends A> from) {
        return new Codec<>() {
            public <T> DataResult<Pair<S, T>> decode(DynamicOps<T> ops, T in) {
                return Codec.this.decode(ops, in).flatMap(p -> to.apply(p.getFirst()).map(s -> Pair.of(s, in)));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return field(name, o -> o.isPresent() ? DataResult.success(o.get())
                : DataResult.error(() -> "Missing field: " + name));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) { return field(name, DataResult::success); }

    default MapCodec<A> optionalFieldOf(String name, A absent) {
        return field(name, o -> DataResult.success(o.orElse(absent)));
    }

    /** A field that, when present, must decode; finish gets its value or empty if absent. */
    private <B> MapCodec<B> field(String name, Function<Optional<A>, DataResult<B>> finish) {
        return new MapCodec<>() {
            public <T> DataResult<B> decode(DynamicOps<T> ops, Map<String, T> fields) {
                T in = fields.get(name);
                if (in == null) return finish.apply(Optional.empty());
                DataResult<Pair<A, T>> r = Codec.this.decode(ops, in);
                if (r.error().isPresent()) return DataResult.error(() -> name + ": " + r.error().get());
                return finish.apply(r.result().map(Pair::getFirst));
            }
        };
    }
}
