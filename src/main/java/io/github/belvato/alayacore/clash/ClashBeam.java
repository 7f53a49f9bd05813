/*
 * Describes a beam to the clash resolver: its entity, axis, length, radius, owner and normal
 * drain, whether it is live, and callbacks for losing and for this tick's effects, which
 * BeamClashes reads each tick.
 */
package io.github.belvato.alayacore.clash;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Beam facts needed to decide whether it participates in a projectile clash.
 */
public interface ClashBeam {
    Entity beamEntity();

    Vec3 beamOrigin();

    Vec3 beamDirection();

    double beamLength();

    double beamRadius();

    @Nullable
    LivingEntity beamOwner();

    double beamDrainPerSecond();

    boolean beamLive();

    void loseClash();

    void beamEffects(ServerLevel level);
}
