// Stand-in for DataFixerUpper, not part of the mod: a codec reading and writing fields of one JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Unlike DataFixerUpper's MapCodec, which reads and writes fields through any DynamicOps format,
 * this stub only reads and writes Gson JSON objects.
 */
public final class MapCodec<A> {
    private final BiFunction<A, JsonObject, DataResult<JsonObject>> encode;
    private final Function<JsonObject, DataResult<A>> decode;

    private MapCodec(BiFunction<A, JsonObject, DataResult<JsonObject>> encode, Function<JsonObject, DataResult<A>> decode) {
        this.encode = encode;
        this.decode = decode;
    }

    /** Plumbing: {@code encode} adds the value's fields to the object it is given. */
    public static <A> MapCodec<A> of(BiFunction<A, JsonObject, DataResult<JsonObject>> encode, Function<JsonObject, DataResult<A>> decode) {
        return new MapCodec<>(encode, decode);
    }

    public DataResult<A> decode(JsonObject input) { return decode.apply(input); }

    public DataResult<JsonObject> encode(A value, JsonObject out) { return encode.apply(value, out); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                    Function<? super S, ? extends DataResult<? extends A>> from) {
        return of((s, out) -> from.apply(s).flatMap(a -> encode(a, out)), in -> decode(in).flatMap(a -> to.apply(a).<S>map(s -> s)));
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    public Codec<A> codec() {
        return Codec.of(value -> encode(value, new JsonObject()).map(o -> (JsonElement) o),
                json -> json instanceof JsonObject o ? decode(o) : DataResult.error(() -> "Not a map: " + json));
    }
}
