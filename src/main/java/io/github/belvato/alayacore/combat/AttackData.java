package io.github.belvato.alayacore.combat;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.belvato.alayacore.rank.Rank;

/** What an attack is: its rank and whether it is a Noble Phantasm. */
public record AttackData(Rank rank, boolean noblePhantasm) {
    /** Saved as {"rank": "A+", "noble_phantasm": true}. */
    public static final Codec<AttackData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Rank.CODEC.fieldOf("rank").forGetter(AttackData::rank),
            Codec.BOOL.fieldOf("noble_phantasm").forGetter(AttackData::noblePhantasm)
    ).apply(i, AttackData::new));
}
