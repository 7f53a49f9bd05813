/*
 * Stores a servant's divinity bounds with a codec that rejects either value outside 0 to
 * DivinityRules.MAX and any start above max.
 */
package io.github.belvato.alayacore.divinity;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A servant's divinity range; start may not exceed max. */
public record ServantDivinity(int start, int max) {
    /**
     * Range checks run per field, then validate checks the pair: start 7 with max 3 gives an
     * error.
     */
    public static final Codec<ServantDivinity> CODEC = RecordCodecBuilder.<ServantDivinity>create(i -> i.group(
            Codec.intRange(0, DivinityRules.MAX).fieldOf("start").forGetter(ServantDivinity::start),
            Codec.intRange(0, DivinityRules.MAX).fieldOf("max").forGetter(ServantDivinity::max)
    ).apply(i, ServantDivinity::new))
            .validate(d -> d.start <= d.max
                    ? DataResult.success(d)
                    : DataResult.error(() -> "start divinity exceeds max"));
}
