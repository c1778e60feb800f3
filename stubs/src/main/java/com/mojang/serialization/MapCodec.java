// Stand-in for DataFixerUpper's MapCodec: one named field of an object (from Codec.fieldOf/optionalFieldOf).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> fields);

    /** This field as one of a record's; the getter would serve encoding, which these stand-ins don't do. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this); }
}
