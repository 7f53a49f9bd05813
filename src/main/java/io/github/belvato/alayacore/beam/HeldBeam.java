package io.github.belvato.alayacore.beam;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.ability.AbilityCast;
import io.github.belvato.alayacore.clash.BeamClashes;
import io.github.belvato.alayacore.clash.ClashBeam;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.rank.Rank;
import io.github.belvato.alayacore.shield.Shields;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Shared movement, clipping, drain and turning rules for held beams.
 */
public final class HeldBeam {
    /**
     * The presence of this attachment marks a slowed caster. It is synced to every client so they
     * can read the same multiplier.
     */
    private static final AttachmentType<Double> MOVEMENT = AttachmentRegistry.create(
            AlayaCore.id("held_beam_movement"),
            builder -> builder.syncWith(ByteBufCodecs.DOUBLE, AttachmentSyncPredicate.all()));

    private HeldBeam() {
    }

    /**
     * Calling this loads the class, which runs the static attachment registration.
     */
    public static void init() {
    }

    public static void startMovement(LivingEntity caster) {
        // The multiplier is captured when the cast starts, so config changes during a cast leave
        // it unchanged.
        caster.setAttached(MOVEMENT, AlayaConfig.heldBeams().heldBeamMovementMultiplier());
        caster.setSprinting(false);
    }

    public static void endMovement(LivingEntity caster) {
        caster.removeAttached(MOVEMENT);
    }

    public static boolean restrictsMovement(LivingEntity caster) {
        return caster.hasAttached(MOVEMENT);
    }

    public static float movementMultiplier(LivingEntity caster) {
        // Without the attachment this is 1.0, which means no slowdown.
        return caster.getAttachedOrElse(MOVEMENT, 1.0D).floatValue();
    }

    /**
     * One forward ray clipped by both clash state and the first shield hit.
     */
    public record Clip(double reach, Shields.@Nullable Hit shield) {
        public void hurtShield(ServerLevel level, DamageSource source, float amount) {
            if (shield != null) {
                shield.shield().hurtAt(level, source, amount, shield.entry());
            }
        }
    }

    public static Clip clip(ServerLevel level, ClashBeam beam) {
        return clip(level, beam, beam.beamOrigin(), beam.beamDirection(), beam.beamLength());
    }

    public static Clip clip(ServerLevel level, ClashBeam beam, Vec3 origin, Vec3 impact) {
        return clip(level, beam, origin, impact.subtract(origin).normalize(), origin.distanceTo(impact));
    }

    private static Clip clip(ServerLevel level, ClashBeam beam, Vec3 origin, Vec3 direction, double fullLength) {
        // The clash cut is applied first. Shields are then searched only up to the cut reach, so a
        // shield beyond the clash point is never hit.
        double cleanLength = BeamClashes.reach(beam.beamEntity(), fullLength);
        Shields.Hit shield = Shields.firstHit(level, origin, origin.add(direction.scale(cleanLength)));
        double length = shield == null
                ? cleanLength
                : shield.entry().distanceTo(origin);
        return new Clip(length, shield);
    }

    /**
     * Pays one tick of drain. Reaching the hold cap ends the cast instead of
     * paying.
     */
    public static boolean payTick(AbilityCast cast, Rank rank, int firingTicks) {
        // Seconds are converted to ticks at 20 per tick-second. For example, 10 seconds gives 200
        // ticks, and the tick at 200 ends the cast without paying.
        int maxTicks = AlayaConfig.ranks().beamMaxHoldSeconds() * 20;
        if (firingTicks >= maxTicks) {
            cast.end();
            return false;
        }
        // The per-second drain is split across 20 ticks. For example, 40 per second costs 2 per
        // tick.
        return cast.pay(AlayaConfig.ranks().beamDrainPerSecond(rank) / 20.0);
    }

    /**
     * Turns toward the gaze by at most the configured angle per tick.
     */
    public static Vec3 turned(Vec3 current, Vec3 gaze) {
        // This is degrees per second converted to radians per tick. For example, 90°/s gives about
        // 0.0785 rad per tick.
        double maximum = Math.toRadians(AlayaConfig.ranks().beamTurnDegreesPerSecond())
                / 20.0;
        // Clamping keeps rounding error from pushing acos outside its domain. Both vectors must be
        // unit length.
        double angle = Math.acos(Mth.clamp(current.dot(gaze), -1.0D, 1.0D));
        if (angle <= maximum) {
            return gaze;
        }
        Vec3 axis = current.cross(gaze).normalize();
        // A cross product too small to normalise with an angle above the limit means the gaze
        // points (almost) exactly opposite. No axis is defined in that case, so the beam holds still.
        if (axis.lengthSqr() == 0.0D) {
            return current;
        }
        // This rotates current about the axis by the per-tick maximum (Rodrigues' rotation
        // formula).
        return current.scale(Math.cos(maximum))
                .add(axis.cross(current).scale(Math.sin(maximum)))
                .add(axis.scale(axis.dot(current) * (1.0D - Math.cos(maximum))));
    }
}
