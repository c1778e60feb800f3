// Stand-in for DataFixerUpper's RecordCodecBuilder: a Codec that builds a value from an object's fields.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function7;
import com.mojang.datafixers.util.Function8;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of a record of type O (made by MapCodec.forGetter). */
@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;

    public RecordCodecBuilder(MapCodec<F> field) { this.field = field; }

    /** builder groups fields with the Instance it gets, then applies the group to (instance, constructor of O). */
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /** Groups as used: of 2, 3, 7 and 8 fields. */
    public static final class Instance<O> {
        public <A, B> BiFunction<Instance<O>, BiFunction<A, B, O>, Codec<O>> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b) {
            return (i, fn) -> build(List.of(a, b), v -> fn.apply((A) v[0], (B) v[1]));
        }

        public <A, B, C> BiFunction<Instance<O>, Function3<A, B, C, O>, Codec<O>> group(RecordCodecBuilder<O, A> a,
                RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return (i, fn) -> build(List.of(a, b, c), v -> fn.apply((A) v[0], (B) v[1], (C) v[2]));
        }

        public <A, B, C, D, E, F, G> BiFunction<Instance<O>, Function7<A, B, C, D, E, F, G, O>, Codec<O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f,
                RecordCodecBuilder<O, G> g) {
            return (i, fn) -> build(List.of(a, b, c, d, e, f, g),
                    v -> fn.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6]));
        }

        public <A, B, C, D, E, F, G, H> BiFunction<Instance<O>, Function8<A, B, C, D, E, F, G, H, O>, Codec<O>> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f,
                RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h) {
            return (i, fn) -> build(List.of(a, b, c, d, e, f, g, h),
                    v -> fn.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (F) v[5], (G) v[6], (H) v[7]));
        }
    }

    /** Reads the fields in order (the first that fails fails the whole), then makes O from their values. */
    private static <O> Codec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> make) {
        return new Codec<>() {
            public <T> DataResult<Pair<O, T>> decode(DynamicOps<T> ops, T in) {
                Map<String, T> map = ops.getMap(in);
                if (map == null) return DataResult.error(() -> "Not an object: " + in);
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = fields.get(i).field.decode(ops, map);
                    // Mojang's builder would go on through the remaining fields and join their
                    // error messages; here only the first error is returned.
                    if (r.error().isPresent()) return DataResult.error(r.error()::get);
                    values[i] = r.result().orElse(null);
                }
                return DataResult.success(Pair.of(make.apply(values), in));
            }
        };
    }
}
