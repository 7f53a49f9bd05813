package io.github.belvato.alayacore.combat;

import io.github.belvato.alayacore.ability.Ability;
import io.github.belvato.alayacore.api.AlayaRegistries;

import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Turning projectiles back along an attack's path. */
public final class Deflection {
    private Deflection() {}

    /**
     * Send back the deflectable entities around the segment from {@code from} to {@code to} that
     * are moving toward {@code to}, if the ability deflects.
     *
     * @param level the level to search
     * @param ability the ability, which must grant {@link Ability#deflects}
     * @param wielder the entity excluded from the search
     * @param from one end of the segment
     * @param to the other end, which deflected entities are sent away from
     * @param reach how far around the segment to search
     * @param struck entities already deflected; each deflected entity is added, so none is turned twice
     */
    public static void deflect(ServerLevel level, Identifier ability, Entity wielder,
            Vec3 from, Vec3 to, double reach, Set<UUID> struck) {
        // Unregistered abilities count as not deflecting.
        if (!AlayaRegistries.ABILITY.getOptional(ability).map(Ability::deflects).orElse(false)) {
            return;
        }
        AABB swept = new AABB(from, to).inflate(reach);
        for (Entity entity : level.getEntities(wielder, swept, AttackTags::deflectable)) {
            Vec3 velocity = entity.getDeltaMovement();
            Vec3 away = entity.position().subtract(to);
            // Only what is moving toward the end point is turned.
            if (velocity.dot(away) >= 0 || !struck.add(entity.getUUID())) {
                continue;
            }
            // Keeps the speed and points it straight away from to.
            entity.setDeltaMovement(away.normalize().scale(velocity.length()));
            // Makes the new velocity reach clients.
            entity.hurtMarked = true;
        }
    }
}
