package io.github.belvato.alayacore.progression;

import com.mojang.serialization.Codec;

import java.util.function.BiPredicate;

/** A kind of deed: the codec of its condition and a test whether an event meets that condition. */
public record DeedKind<C, E>(Codec<C> codec, BiPredicate<C, E> met) {}
