// Stand-in for Minecraft (the host), not part of the mod: an arrow: flies with gravity and drag, stops in the first solid block.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Arrow extends Projectile {
    public Arrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        Vec3 motion = getDeltaMovement();
        if (isRemoved() || motion.equals(Vec3.ZERO)) return;
        HitResult hit = level().clip(new ClipContext(position(), position().add(motion), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() != HitResult.Type.MISS) {
            setPos(hit.getLocation());
            hitTargetOrDeflectSelf(hit);
            setDeltaMovement(Vec3.ZERO);
        } else {
            setPos(position().add(motion));
            setDeltaMovement(motion.scale(0.99).add(0, -0.05, 0));
        }
    }
}
