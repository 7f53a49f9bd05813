package io.github.belvato.alayacore.mana;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.belvato.alayacore.util.Percent;

/**
 * A sweet-food entry's payload: the {@code percent} (0–100) of a full serving this item grants.
 * The item id is the registry key, not stored here.
 */
public record SweetFood(double percent) {
    /**
     * Decoding rejects percents outside 0–100, so such an entry fails to load; the constructor
     * itself does not check.
     */
    public static final Codec<SweetFood> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.doubleRange(0.0, Percent.WHOLE).fieldOf("percent").forGetter(SweetFood::percent)
    ).apply(i, SweetFood::new));
}
