package io.github.belvato.alayacore.combat;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.rank.RankLetter;

import java.util.function.ToDoubleFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;

import org.jspecify.annotations.Nullable;

/**
 * How much of the defender's armor and protection an attack gets past, by damage type, attacker
 * and attack rank.
 */
public final class AttackDefence {
    /** Damage types that ignore defence. */
    public static final TagKey<DamageType> IGNORES_DEFENCE =
            TagKey.create(Registries.DAMAGE_TYPE, AlayaCore.id("ignores_defence"));

    /** Cap on the protection counted against attacks that ignore defence. */
    public static final float MOST_PROTECTION = 20;

    private AttackDefence() {}

    /** The armor left after the attack's rank ignores its share of {@code defence}. */
    public static float armor(DamageSource source, float defence) {
        // Example: defence 10 with 0.3 ignored leaves 7. A share of 1 leaves 0.
        return (float) (defence * (1 - armorIgnoredByRank(source)));
    }

    /**
     * Damage after armor; for attacks that ignore defence, only the configured share of the armor
     * reduction applies.
     *
     * @param defenceAfterVanilla damage left after vanilla's armor reduction
     */
    public static float damageAfterArmor(DamageSource source, float damage, float defenceAfterVanilla) {
        if (!source.is(IGNORES_DEFENCE)) {
            // Without the tag, vanilla's result stands and the raw damage is unused.
            return defenceAfterVanilla;
        }
        // Result = damage - (1 - share) × (damage - reduced). A share of 0 gives vanilla's result
        // and 1 the full damage. Example: damage 10, reduced to 6, share 0.25 gives 10 - 0.75 × 4
        // = 7.
        return (float) (damage - (1 - AlayaConfig.combat().ignoresDefenceArmor()) * (damage - defenceAfterVanilla));
    }

    /** The protection left after the largest ignored share from servant, rank or damage type. */
    public static float protection(DamageSource source, float toughness) {
        boolean ignores = source.is(IGNORES_DEFENCE);
        // Shares do not stack: only the largest of the three counts.
        double ignored = Math.max(servantIgnored(source), Math.max(
                protectionIgnoredByRank(source),
                ignores ? AlayaConfig.combat().ignoresDefenceProtection() : 0));
        // Example: toughness 30 against a defence-ignoring hit is capped to 20, and an ignored
        // share of 0.5 then leaves 10.
        return (float) ((ignores ? Math.min(MOST_PROTECTION, toughness) : toughness) * (1 - ignored));
    }

    /** Whether the hit wears the defender's armor. */
    public static boolean wearsArmor(DamageSource source) {
        // A rank share of 1 or more bypasses armor entirely, so it is not worn.
        return !source.is(IGNORES_DEFENCE) && armorIgnoredByRank(source) < 1.0;
    }

    private static double servantIgnored(DamageSource source) {
        // Checks the causing entity, so a Servant's projectile counts too.
        return source.getEntity() instanceof LivingEntity attacker
                && AlayaServants.servantId(attacker).isPresent()
                ? AlayaConfig.combat().servantProtectionIgnored() : 0.0;
    }

    private static double armorIgnoredByRank(DamageSource source) {
        return ignoredByRank(source, AlayaConfig.combat()::npArmorIgnored);
    }

    private static double protectionIgnoredByRank(DamageSource source) {
        return ignoredByRank(source, AlayaConfig.combat()::npProtectionIgnored);
    }

    private static double ignoredByRank(DamageSource source, ToDoubleFunction<RankLetter> part) {
        RankLetter tier = tier(Attacks.of(source));
        // No attack data, or no tier, ignores nothing.
        return tier == null ? 0 : part.applyAsDouble(tier);
    }

    /** The rank an attack counts as: its own for a Noble Phantasm, one letter lower otherwise. */
    private static @Nullable RankLetter tier(@Nullable AttackData attack) {
        if (attack == null) {
            return null;
        }
        RankLetter letter = attack.rank().letter();
        if (attack.noblePhantasm()) {
            return letter;
        }
        // Relies on RankLetter's declaration order: the previous constant counts as one lower, and
        // the first constant has none, so it ignores nothing.
        return letter.ordinal() == 0 ? null : RankLetter.values()[letter.ordinal() - 1];
    }
}
