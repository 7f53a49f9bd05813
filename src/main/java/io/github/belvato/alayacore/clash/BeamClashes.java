/*
 * At the end of each server tick, gathers every ClashBeam in each level and has that level's
 * tracker decide which beams meet, where each is cut, what extra mana each pays and who loses. A
 * State attached to each beam holds this tick's cut length and a damage scale. resolve clears the
 * cuts first, so reach gives a shortened length only after this tick's resolve has run. Pairs are
 * kept between ticks so that a clash whose side stops being live can still be settled.
 */
package io.github.belvato.alayacore.clash;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaMana;
import io.github.belvato.alayacore.combat.AttackData;
import io.github.belvato.alayacore.combat.Attacks;
import io.github.belvato.alayacore.config.AlayaConfig;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Runtime meeting points and mutual drain for clashing beams.
 */
public final class BeamClashes {
    /**
     * Squared lengths or the parallel determinant in meet below this value count as zero.
     */
    private static final double EPSILON = 1.0E-10D;

    /**
     * An infinite cut means reach returns the raw length unchanged.
     */
    private static final double UNCUT = Double.POSITIVE_INFINITY;
    private static final double ORDINARY_DAMAGE = 1.0D;

    private static final AttachmentType<BeamClashes> TRACKER = AttachmentRegistry.create(
            AlayaCore.id("beam_clashes"), builder -> builder.initializer(BeamClashes::new));

    private static final AttachmentType<State> STATE = AttachmentRegistry.create(
            AlayaCore.id("beam_clash_state"),
            builder -> builder.initializer(() -> new State(UNCUT, ORDINARY_DAMAGE)));

    /**
     * Clashes carried over from earlier ticks; a pair and its reverse count as the same clash.
     */
    private final List<Pair> pairs = new ArrayList<>();

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerLevel level : server.getAllLevels()) {
                List<ClashBeam> beams = new ArrayList<>();
                for (Entity entity : level.getAllEntities()) {
                    if (entity instanceof ClashBeam beam) {
                        beams.add(beam);
                    }
                }
                level.getAttachedOrCreate(TRACKER).resolve(level, beams);
            }
        });
    }

    /**
     * This tick's clash-cut reach, never beyond the raw length.
     */
    public static double reach(Entity beam, double rawReach) {
        // A cut of 12 with a raw reach of 30 gives 12.
        return Math.min(rawReach, beam.getAttachedOrCreate(STATE).cut());
    }

    public static float damage(Entity beam, float ordinary) {
        return (float) (ordinary * beam.getAttachedOrCreate(STATE).damageScale());
    }

    /**
     * Clear last tick's clash cuts, then resolve this tick's beam geometry.
     * Cuts only shorten, so pair order cannot lengthen a beam.
     */
    public void resolve(ServerLevel level, List<ClashBeam> beams) {
        // Cuts are cleared but the damage scale is kept, so a winner keeps its continuation
        // damage.
        for (ClashBeam beam : beams) {
            State state = beam.beamEntity().getAttachedOrCreate(STATE);
            beam.beamEntity().setAttached(STATE, new State(UNCUT, state.damageScale()));
        }

        // A stored pair stays if both sides are live and still meet. It is dropped if both are
        // live but apart, or if neither is live. If only one side is live, that side wins.
        pairs.removeIf(pair -> {
            boolean firstLive = live(pair.a(), level);
            boolean secondLive = live(pair.b(), level);
            if (firstLive && secondLive) {
                return !meet(pair.a(), pair.b());
            }
            if (firstLive != secondLive) {
                win(firstLive ? pair.a() : pair.b(), firstLive ? pair.b() : pair.a());
            }
            return true;
        });

        for (int index = 0; index < beams.size(); index++) {
            ClashBeam a = beams.get(index);
            for (int other = index + 1; other < beams.size(); other++) {
                ClashBeam b = beams.get(other);
                AttackData aAttack = Attacks.get(a.beamEntity());
                AttackData bAttack = Attacks.get(b.beamEntity());
                if (!live(a, level) || !live(b, level)
                        || aAttack == null || bAttack == null
                        || !ClashRules.clash(aAttack, bAttack)
                        || !meet(a, b)) {
                    continue;
                }
                // A large enough rank gap settles the clash at once, with no drain and no cut.
                ClashRules.Side outright = ClashRules.outrightWinner(aAttack.rank(), bAttack.rank());
                if (outright != null) {
                    win(outright == ClashRules.Side.A ? a : b,
                            outright == ClashRules.Side.A ? b : a);
                    continue;
                }

                Pair pair = new Pair(a, b);
                double aDrain = AlayaConfig.clash().drainPerSecond(a.beamDrainPerSecond(),
                        aAttack.rank(), bAttack.rank());
                double bDrain = AlayaConfig.clash().drainPerSecond(b.beamDrainPerSecond(),
                        bAttack.rank(), aAttack.rank());
                // Each side pays only its clash rate above its own drain rate, per tick: a clash
                // rate of 30 against a normal rate of 10 costs (30 - 10) / 20 = 1 mana.
                payExtra(a, aDrain);
                payExtra(b, bDrain);
                double aMana = available(a);
                double bMana = available(b);
                // Mana is read after paying, so a side emptied by this tick's extra drain loses
                // now, and if both are empty both lose.
                if (aMana <= 0.0D || bMana <= 0.0D) {
                    if (aMana <= 0.0D && bMana <= 0.0D) {
                        a.loseClash();
                        b.loseClash();
                    } else {
                        win(aMana > 0.0D ? a : b, aMana > 0.0D ? b : a);
                    }
                    // A decided clash is no longer kept, so the survivor branch cannot decide it again.
                    pairs.remove(pair);
                    pairs.remove(new Pair(b, a));
                    continue;
                }
                if (!pairs.contains(pair) && !pairs.contains(new Pair(b, a))) {
                    pairs.add(pair);
                }
                // The seconds each side has left at its clash drain decide a fraction along the
                // line from a's origin to b's origin, where 0 is at a and 1 is at b.
                double cut = ClashRules.meetingPoint(
                        ClashRules.secondsLeft(aMana, aDrain),
                        ClashRules.secondsLeft(bMana, bDrain));
                Vec3 point = a.beamOrigin().lerp(b.beamOrigin(), cut);
                // Each beam is cut where the point projects onto its own axis, clamped to its
                // length. A later pair can only shorten an existing cut.
                cut(a, point);
                cut(b, point);
            }
        }

        // Effects run after every pair is settled, so they see this tick's final cuts.
        for (ClashBeam beam : beams) {
            if (live(beam, level)) {
                beam.beamEffects(level);
            }
        }
    }

    private static boolean live(ClashBeam beam, ServerLevel level) {
        return !beam.beamEntity().isRemoved()
                && beam.beamEntity().level() == level
                && beam.beamLive();
    }

    /**
     * The winner keeps this tick's cut, and its damage scale becomes the configured continuation
     * value for an ordinary damage of 1.
     */
    private static void win(ClashBeam winner, ClashBeam loser) {
        loser.loseClash();
        State state = winner.beamEntity().getAttachedOrCreate(STATE);
        winner.beamEntity().setAttached(STATE, new State(state.cut(),
                AlayaConfig.clash().winnerContinuationDamage(ORDINARY_DAMAGE)));
    }

    private static double available(ClashBeam beam) {
        LivingEntity owner = beam.beamOwner();
        return owner == null ? 0.0 : AlayaMana.available(owner);
    }

    private static void payExtra(ClashBeam beam, double stateDrain) {
        LivingEntity owner = beam.beamOwner();
        if (owner != null) {
            AlayaMana.spend(owner, Math.max(0.0, stateDrain - beam.beamDrainPerSecond()) / 20.0);
        }
    }

    private static void cut(ClashBeam beam, Vec3 point) {
        Entity entity = beam.beamEntity();
        State state = entity.getAttachedOrCreate(STATE);
        double length = Mth.clamp(point.subtract(beam.beamOrigin()).dot(beam.beamDirection()),
                0.0D, beam.beamLength());
        entity.setAttached(STATE, new State(Math.min(state.cut(), length), state.damageScale()));
    }

    /**
     * Finds the closest approach of the two segments as fractions t along a and u along b. u is
     * clamped and t is then recomputed, so both points lie on their segments. Parallel beams start
     * from t equal to 0. The beams meet when the gap is no more than the sum of their radii.
     */
    private static boolean meet(ClashBeam a, ClashBeam b) {
        Vec3 aSpan = a.beamDirection().scale(a.beamLength());
        Vec3 bSpan = b.beamDirection().scale(b.beamLength());
        Vec3 between = a.beamOrigin().subtract(b.beamOrigin());
        double aa = aSpan.dot(aSpan);
        double bb = bSpan.dot(bSpan);
        double ab = aSpan.dot(bSpan);
        double aBetween = aSpan.dot(between);
        double bBetween = bSpan.dot(between);
        double denominator = aa * bb - ab * ab;
        double t = denominator > EPSILON
                ? Mth.clamp((ab * bBetween - bb * aBetween) / denominator, 0.0D, 1.0D) : 0.0D;
        double u = bb > EPSILON ? (ab * t + bBetween) / bb : 0.0D;
        if (u < 0.0D || u > 1.0D || bb <= EPSILON) {
            u = Mth.clamp(u, 0.0D, 1.0D);
            t = aa > EPSILON ? Mth.clamp((ab * u - aBetween) / aa, 0.0D, 1.0D) : 0.0D;
        }
        double radius = a.beamRadius() + b.beamRadius();
        return between.add(aSpan.scale(t)).subtract(bSpan.scale(u)).lengthSqr() <= radius * radius;
    }

    /**
     * Record equality compares both beams in order, which is why the reversed pair is checked too.
     */
    private record Pair(ClashBeam a, ClashBeam b) {
    }

    private record State(double cut, double damageScale) {
    }
}
