package io.github.belvato.alayacore.ability;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.mixin.MobEffectInstanceAccessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** gives and takes a skill's effects on top of whatever else stands, remembering what was there */
public final class SkillEffects {

    public static final int REGENERATION_PERIOD_TICKS = 50;

    /**
     * Maps a "skill/effect" key to what each grant recorded. It is always replaced with an
     * immutable copy, never edited in place.
     */
    private static final AttachmentType<Map<String, Applied>> APPLIED =
        AttachmentRegistry.create(AlayaCore.id("skill_effects"));

    /** how far a remaining duration may be off the expected one and still count as a match */
    private static final int CLOCK_TOLERANCE_TICKS = 1;

    private SkillEffects() {
    }

    /**
     * just {@code entity.addEffect} except that what stood underneath, and how long it
     * still had, is kept so taking the effect back restores it. A second grant
     * from the same skill keeps the original restore point
     */
    public static void give(LivingEntity entity, Identifier skill, MobEffectInstance effect) {
        Map<String, Applied> all = new HashMap<>(entity.getAttachedOrElse(APPLIED, Map.of()));
        String key = key(skill, effect.getEffect());
        long now = entity.level().getGameTime();

        Applied before = all.get(key);
        // The chain is read before addEffect below, so it holds what stood before this grant.
        List<MobEffectInstance> prior = before == null ? chain(entity, effect.getEffect()) : before.prior();
        all.put(key, new Applied(now, effect.getAmplifier(), effect.getDuration(),
            before == null ? now : before.priorAt(), prior));
        entity.setAttached(APPLIED, Map.copyOf(all));

        // Added only after recording, so the stored chain does not include this grant.
        entity.addEffect(effect);
    }

    /**
     * removes what the grant added and puts back what it was stacked over, aged by the
     * time that has passed
     */
    public static void take(LivingEntity entity, Identifier skill, Holder<MobEffect> effect) {
        Map<String, Applied> all = new HashMap<>(entity.getAttachedOrElse(APPLIED, Map.of()));
        Applied applied = all.remove(key(skill, effect));

        if (applied == null) {
            // nothing recorded for this skill and effect
            return;
        }

        // When the last entry goes, the attachment goes with it.
        if (all.isEmpty()) {
            entity.removeAttached(APPLIED);
        } else {
            entity.setAttached(APPLIED, Map.copyOf(all));
        }

        // The record is already gone at this point, so a later take does nothing.
        if (!entity.isAlive()) {
            // a dead entity gets no effects put back
            return;
        }

        long now = entity.level().getGameTime();
        // The ticks our grant should still have. For example, start 100, duration 200 and now 250
        // give 50. This is negative once the grant has expired, and it counts as 0 below.
        long ours = applied.start() + applied.duration() - now;
        List<MobEffectInstance> chain = chain(entity, effect);

        // drop the first instance that matches what the grant should still have left
        boolean changed = false;
        // At most one instance is removed, even when several match.
        for (int i = 0; i < chain.size() && !changed; i++) {
            MobEffectInstance node = chain.get(i);
            if (node.getAmplifier() == applied.amplifier()
                    && Math.abs(node.getDuration() - Math.max(ours, 0L)) <= CLOCK_TOLERANCE_TICKS) {
                chain.remove(i);
                changed = true;
            }
        }

        // the clock also passed under the underneath instance
        for (MobEffectInstance node : applied.prior()) {
            // For example, a prior duration of 300 read at priorAt 100 leaves 150 at now 250.
            long left = node.getDuration() - (now - applied.priorAt());

            // Skip prior instances that have expired, and those a kept instance with the same
            // amplifier already covers for at least as long, within tolerance.
            if (left <= 0 || chain.stream().anyMatch(kept ->
                    kept.getAmplifier() == node.getAmplifier() && kept.getDuration() >= left - CLOCK_TOLERANCE_TICKS)) {
                continue;
            }

            changed = true;
            // left never exceeds the recorded duration, so the cast fits in an int.
            chain.add(plain(node, (int) left));
        }

        // If nothing was dropped or restored, the entity's effects stay untouched.
        if (!changed) {
            return;
        }

        // Removing the effect also drops its hidden instances, so every kept instance must be
        // added again.
        entity.removeEffect(effect);
        // re-added from the lowest amplifier up
        chain.sort(Comparator.comparingInt(MobEffectInstance::getAmplifier));

        for (MobEffectInstance node : chain) {
            entity.addEffect(node);
        }
    }

    /** adds a multiplied-total bonus that is not written to disk and is told apart by its id */
    public static void boost(LivingEntity entity, Holder<Attribute> attribute, Identifier id, double bonus) {
        AttributeInstance instance = entity.getAttribute(attribute);
        // An entity without this attribute gets no bonus.
        if (instance != null) {
            instance.addOrUpdateTransientModifier(
                new AttributeModifier(id, bonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    /**
     * Only the modifier with this id is removed. Other modifiers stay.
     */
    public static void unboost(LivingEntity entity, Holder<Attribute> attribute, Identifier id) {
        AttributeInstance instance = entity.getAttribute(attribute);
        if (instance != null) {
            instance.removeModifier(id);
        }
    }

    private static String key(Identifier skill, Holder<MobEffect> effect) {
        return skill + "/" + effect.getRegisteredName();
    }

    /** the active instance first, then each hidden one beneath it in turn */
    private static List<MobEffectInstance> chain(LivingEntity entity, Holder<MobEffect> effect) {
        List<MobEffectInstance> chain = new ArrayList<>();

        for (MobEffectInstance node = entity.getEffect(effect); node != null;
             node = ((MobEffectInstanceAccessor) node).alayacore$hiddenEffect()) {
            // Copies without hidden links, so each list entry stands alone.
            chain.add(plain(node, node.getDuration()));
        }

        return chain;
    }

    /** a copy with the given duration, keeping amplifier and visibility flags but no hidden instance */
    private static MobEffectInstance plain(MobEffectInstance node, int duration) {
        return new MobEffectInstance(node.getEffect(), duration, node.getAmplifier(),
            node.isAmbient(), node.isVisible(), node.showIcon());
    }

    /** @param priorAt the game time the underneath effect was read, for aging it back */
    private record Applied(long start, int amplifier, int duration, long priorAt, List<MobEffectInstance> prior) {
    }
}
