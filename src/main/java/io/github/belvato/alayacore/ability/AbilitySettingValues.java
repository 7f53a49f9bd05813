/*
 * Holds the chosen setting values for each ability as an unmodifiable two-level map, with a Codec
 * for saving and a StreamCodec for the network. Reads fall back to the setting's declared default,
 * and with returns a new copy rather than changing this one.
 */
package io.github.belvato.alayacore.ability;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/** the chosen setting values, keyed ability then setting */
public record AbilitySettingValues(Map<Identifier, Map<String, Double>> values) {

    public static final AbilitySettingValues EMPTY = new AbilitySettingValues(Map.of());

    public static final Codec<AbilitySettingValues> CODEC = Codec
        .unboundedMap(Identifier.CODEC, Codec.unboundedMap(Codec.STRING, Codec.DOUBLE))
        .xmap(AbilitySettingValues::new, AbilitySettingValues::values);

    public static final StreamCodec<ByteBuf, AbilitySettingValues> STREAM_CODEC = ByteBufCodecs
        .map(HashMap::new, Identifier.STREAM_CODEC, ByteBufCodecs.map(HashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.DOUBLE))
        .map(AbilitySettingValues::new, AbilitySettingValues::values);

    public AbilitySettingValues {
        Map<Identifier, Map<String, Double>> deep = new HashMap<>();
        // Each inner map is copied as well as the outer one, so later changes to the caller's maps
        // do not show through here. Map.copyOf throws on null keys or values.
        values.forEach((ability, chosen) -> deep.put(ability, Map.copyOf(chosen)));
        values = Map.copyOf(deep);
    }

    /** the chosen value, falling back to the declared default */
    public double of(Identifier ability, AbilitySetting setting) {
        return values.getOrDefault(ability, Map.of()).getOrDefault(setting.id(), setting.defaultValue());
    }

    public AbilitySettingValues with(Identifier ability, String setting, double value) {
        Map<Identifier, Map<String, Double>> deep = new HashMap<>(values);
        // Starts from this ability's current map, or an empty one if it has none, and replaces any
        // earlier value for the same setting.
        Map<String, Double> chosen = new HashMap<>(deep.getOrDefault(ability, Map.of()));
        chosen.put(setting, value);
        deep.put(ability, chosen);
        return new AbilitySettingValues(deep);
    }
}
