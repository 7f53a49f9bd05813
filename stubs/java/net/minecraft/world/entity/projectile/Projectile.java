// Stand-in for Minecraft (the host), not part of the mod: a shot or thrown entity with an owner.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public abstract class Projectile extends Entity {
    private @Nullable UUID owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        this.owner = owner == null ? null : owner.getUUID();
    }

    public @Nullable Entity getOwner() {
        return owner != null && level() instanceof ServerLevel level ? level.getEntity(owner) : null;
    }

    /** Sets the motion to {@code velocity} along (x, y, z) and faces it; inaccuracy is not applied. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).normalize().scale(velocity);
        setDeltaMovement(motion);
        setYRot((float) Math.toDegrees(Math.atan2(-motion.x, motion.z)));
        setXRot((float) Math.toDegrees(-Math.asin(motion.normalize().y)));
    }

    /** Shoots along the given rotations, adding the shooter's own motion. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot + roll);
        shoot(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
        Vec3 carried = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().add(carried.x, shooter.onGround() ? 0 : carried.y, carried.z));
    }

    /** Hits what {@code result} names; nothing here turns a projectile away. */
    protected ProjectileDeflection hitTargetOrDeflectSelf(HitResult result) {
        onHit(result);
        return ProjectileDeflection.NONE;
    }

    protected void onHit(HitResult result) {}
}
