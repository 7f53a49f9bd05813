// Stand-in for DataFixerUpper, not part of the mod: two-way conversion between a value and a JSON tree.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
    DataResult<JsonElement> toJson(A value);

    DataResult<A> fromJson(JsonElement json);

    /**
     * Encodes to Gson's JSON tree first and then converts it with the ops, unlike DataFixerUpper,
     * which writes straight into the ops' own format.
     */
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return toJson(value).map(ops::fromJson); }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return fromJson(ops.toJson(input)); }

    static <A> Codec<A> of(Function<A, DataResult<JsonElement>> encode, Function<JsonElement, DataResult<A>> decode) {
        return new Codec<>() {
            public DataResult<JsonElement> toJson(A value) { return encode.apply(value); }

            public DataResult<A> fromJson(JsonElement json) { return decode.apply(json); }
        };
    }

    private static <A> Codec<A> primitive(String what, Predicate<JsonPrimitive> is, Function<JsonPrimitive, A> get, Function<A, JsonPrimitive> put) {
        return of(v -> DataResult.success(put.apply(v)), j -> j instanceof JsonPrimitive p && is.test(p)
                ? DataResult.success(get.apply(p)) : DataResult.error(() -> "Not " + what + ": " + j));
    }

    Codec<String> STRING = primitive("a string", JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);
    Codec<Boolean> BOOL = primitive("a boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new);
    Codec<Integer> INT = primitive("a number", JsonPrimitive::isNumber, p -> p.getAsNumber().intValue(), JsonPrimitive::new);
    Codec<Long> LONG = primitive("a number", JsonPrimitive::isNumber, p -> p.getAsNumber().longValue(), JsonPrimitive::new);
    Codec<Float> FLOAT = primitive("a number", JsonPrimitive::isNumber, p -> p.getAsNumber().floatValue(), JsonPrimitive::new);
    Codec<Double> DOUBLE = primitive("a number", JsonPrimitive::isNumber, p -> p.getAsNumber().doubleValue(), JsonPrimitive::new);

    static Codec<Integer> intRange(int min, int max) { return INT.validate(range(min, max)); }

    static Codec<Double> doubleRange(double min, double max) { return DOUBLE.validate(range(min, max)); }

    private static <N extends Comparable<N>> Function<N, DataResult<N>> range(N min, N max) {
        return v -> v.compareTo(min) >= 0 && v.compareTo(max) <= 0 ? DataResult.success(v)
                : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]");
    }

    /** The failed result again, its message led by {@code where}. */
    private static <X> DataResult<X> fail(DataResult<?> failed, String where) {
        String message = failed.error().orElseThrow().message();
        return DataResult.error(() -> where + message);
    }

    /**
     * Stops at the first element that fails and returns a bare error, whereas DataFixerUpper's
     * list codec goes on and returns the elements that did decode as a partial result.
     */
    static <E> Codec<List<E>> list(Codec<E> element) {
        return of(list -> {
            JsonArray out = new JsonArray();
            for (E e : list) {
                DataResult<JsonElement> r = element.toJson(e);
                if (r.isError()) return fail(r, "[" + out.size() + "]: ");
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        }, json -> {
            if (!(json instanceof JsonArray array)) return DataResult.error(() -> "Not a list: " + json);
            List<E> out = new ArrayList<>();
            for (JsonElement j : array) {
                DataResult<E> r = element.fromJson(j);
                if (r.isError()) return fail(r, "[" + out.size() + "]: ");
                out.add(r.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableList(out));
        });
    }

    /** Keys are written as JSON object keys, so the key codec must write strings. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> key, Codec<V> value) {
        return of(map -> {
            JsonObject out = new JsonObject();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<String> k = key.toJson(e.getKey()).flatMap(STRING::fromJson);
                if (k.isError()) return fail(k, "key " + e.getKey() + ": ");
                DataResult<JsonElement> v = value.toJson(e.getValue());
                if (v.isError()) return fail(v, k.getOrThrow() + ": ");
                out.add(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(out);
        }, json -> {
            if (!(json instanceof JsonObject object)) return DataResult.error(() -> "Not a map: " + json);
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                DataResult<K> k = key.fromJson(new JsonPrimitive(e.getKey()));
                if (k.isError()) return fail(k, "key " + e.getKey() + ": ");
                DataResult<V> v = value.fromJson(e.getValue());
                if (v.isError()) return fail(v, e.getKey() + ": ");
                out.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(Collections.unmodifiableMap(out));
        });
    }

    default Codec<List<A>> listOf() { return list(this); }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        return of(s -> from.apply(s).flatMap(this::toJson), json -> fromJson(json).flatMap(a -> to.apply(a).<S>map(s -> s)));
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> check) {
        return flatXmap(check, check);
    }

    default MapCodec<A> fieldOf(String name) {
        return optionalFieldOf(name).flatXmap(
                o -> o.<DataResult<A>>map(DataResult::success).orElseGet(() -> DataResult.error(() -> "No key " + name)),
                a -> DataResult.success(Optional.of(a)));
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.of((value, out) -> value.isEmpty() ? DataResult.success(out)
                        : toJson(value.get()).map(j -> { out.add(name, j); return out; }),
                in -> in.has(name) ? fromJson(in.get(name)).map(Optional::of).mapError(m -> name + ": " + m)
                        : DataResult.success(Optional.empty()));
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return optionalFieldOf(name).flatXmap(o -> DataResult.success(o.orElse(defaultValue)),
                a -> DataResult.success(Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a)));
    }
}
