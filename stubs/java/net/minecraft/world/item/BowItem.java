// Stand-in for Minecraft (the host), not part of the mod: the bow: draw power, then one arrow.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

public class BowItem extends Item {
    public static final int USE_DURATION = 72000;

    public BowItem(Properties properties) { super(properties); }

    /** Held ticks to power: (x² + 2x) / 3 of x = ticks / 20, at most 1. */
    public static float getPowerForTime(int ticks) {
        float x = ticks / 20.0F;
        return Math.min(1.0F, (x * x + x * 2.0F) / 3.0F);
    }

    /** Releasing after {@code USE_DURATION - timeLeft} held ticks shoots an arrow at power × 3. */
    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity shooter, int timeLeft) {
        float power = getPowerForTime(USE_DURATION - timeLeft);
        if (power < 0.1F) return false;
        if (level instanceof ServerLevel server) {
            Projectile arrow = EntityType.ARROW.create(level);
            arrow.setOwner(shooter);
            arrow.setPos(shooter.getEyePosition().add(0.0, -0.1, 0.0));
            shootProjectile(shooter, arrow, 0, power * 3.0F, 1.0F, 0.0F, null);
            server.addFreshEntity(arrow);
        }
        return true;
    }

    protected void shootProjectile(LivingEntity shooter, Projectile projectile, int index, float velocity,
                                   float inaccuracy, float angle, @Nullable LivingEntity target) {
        projectile.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot() + angle, 0.0F, velocity, inaccuracy);
    }
}
