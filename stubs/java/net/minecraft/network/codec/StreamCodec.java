// Stand-in for Minecraft (the host), not part of the mod: writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * F3 to F6 stand in for DataFixerUpper's Function3 to Function6, which Minecraft's composite takes
 * as its make argument. A lambda fits both, but an existing Function3 value cannot be passed here.
 */
public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    interface F3<T1, T2, T3, R> { R apply(T1 t1, T2 t2, T3 t3); }

    interface F4<T1, T2, T3, T4, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4); }

    interface F5<T1, T2, T3, T4, T5, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5); }

    interface F6<T1, T2, T3, T4, T5, T6, R> { R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6); }

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B buffer) { return decoder.apply(buffer); }

            public void encode(B buffer, V value) { encoder.accept(buffer, value); }
        };
    }

    default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
        return of((buffer, o) -> encode(buffer, from.apply(o)), buffer -> to.apply(decode(buffer)));
    }

    static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            Function<T1, C> make) {
        return of((buffer, v) -> { c1.encode(buffer, g1.apply(v)); }, buffer -> make.apply(c1.decode(buffer)));
    }

    static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            BiFunction<T1, T2, C> make) {
        return of((buffer, v) -> { c1.encode(buffer, g1.apply(v)); c2.encode(buffer, g2.apply(v)); }, buffer -> make.apply(c1.decode(buffer), c2.decode(buffer)));
    }

    static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            F3<T1, T2, T3, C> make) {
        return of((buffer, v) -> { c1.encode(buffer, g1.apply(v)); c2.encode(buffer, g2.apply(v)); c3.encode(buffer, g3.apply(v)); }, buffer -> make.apply(c1.decode(buffer), c2.decode(buffer), c3.decode(buffer)));
    }

    static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            F4<T1, T2, T3, T4, C> make) {
        return of((buffer, v) -> { c1.encode(buffer, g1.apply(v)); c2.encode(buffer, g2.apply(v)); c3.encode(buffer, g3.apply(v)); c4.encode(buffer, g4.apply(v)); }, buffer -> make.apply(c1.decode(buffer), c2.decode(buffer), c3.decode(buffer), c4.decode(buffer)));
    }

    static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            F5<T1, T2, T3, T4, T5, C> make) {
        return of((buffer, v) -> { c1.encode(buffer, g1.apply(v)); c2.encode(buffer, g2.apply(v)); c3.encode(buffer, g3.apply(v)); c4.encode(buffer, g4.apply(v)); c5.encode(buffer, g5.apply(v)); }, buffer -> make.apply(c1.decode(buffer), c2.decode(buffer), c3.decode(buffer), c4.decode(buffer), c5.decode(buffer)));
    }

    static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1,
            StreamCodec<? super B, T2> c2, Function<C, T2> g2,
            StreamCodec<? super B, T3> c3, Function<C, T3> g3,
            StreamCodec<? super B, T4> c4, Function<C, T4> g4,
            StreamCodec<? super B, T5> c5, Function<C, T5> g5,
            StreamCodec<? super B, T6> c6, Function<C, T6> g6,
            F6<T1, T2, T3, T4, T5, T6, C> make) {
        return of((buffer, v) -> { c1.encode(buffer, g1.apply(v)); c2.encode(buffer, g2.apply(v)); c3.encode(buffer, g3.apply(v)); c4.encode(buffer, g4.apply(v)); c5.encode(buffer, g5.apply(v)); c6.encode(buffer, g6.apply(v)); }, buffer -> make.apply(c1.decode(buffer), c2.decode(buffer), c3.decode(buffer), c4.decode(buffer), c5.decode(buffer), c6.decode(buffer)));
    }
}
