package io.github.belvato.alayacore.combat;

import io.github.belvato.alayacore.AlayaCore;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * A body carried forward at a per-tick speed while active. Only the horizontal motion is set;
 * vertical movement is left as it is.
 */
public final class ForcedAdvance {
    /** Blocks per tick the body is carried at, synced to the entity's own client. */
    private static final AttachmentType<Double> SPEED = AttachmentRegistry.create(AlayaCore.id("forced_advance"),
            builder -> builder.syncWith(ByteBufCodecs.DOUBLE, AttachmentSyncPredicate.targetOnly()));

    private ForcedAdvance() {}

    /** Loads the class so the attachment type is registered. */
    public static void init() {}

    /** Skips the write when the speed is unchanged. */
    public static void set(LivingEntity entity, double speed) {
        // Compares by value. With nothing attached the result is null and never equal, so the
        // first set always writes and syncs.
        if (!Double.valueOf(speed).equals(entity.getAttached(SPEED))) {
            entity.setAttached(SPEED, speed);
        }
    }

    public static void stop(LivingEntity entity) {
        // Removing the attachment ends the advance: drive then does nothing and active reports
        // false.
        entity.removeAttached(SPEED);
    }

    public static boolean active(LivingEntity entity) {
        return entity.hasAttached(SPEED);
    }

    /** The horizontal unit vector the entity faces. */
    public static Vec3 heading(LivingEntity entity) {
        double yaw = Math.toRadians(entity.getYRot());
        // Yaw 0 faces +Z and 90 degrees faces -X.
        return new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
    }

    /** Sets the horizontal motion to the forced speed along the heading, keeping the vertical. */
    public static void drive(LivingEntity entity) {
        Double speed = entity.getAttached(SPEED);
        if (speed == null) {
            return;
        }
        Vec3 motion = entity.getDeltaMovement();
        Vec3 along = heading(entity).scale(speed);
        // The vertical component is kept so falling and jumping still work during the advance.
        entity.setDeltaMovement(along.x, motion.y, along.z);
    }
}
