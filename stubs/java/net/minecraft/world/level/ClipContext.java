// Stand-in for Minecraft (the host), not part of the mod: the settings of a ray cast through blocks.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class ClipContext {
    private final Vec3 from, to;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.fluid = fluid;
    }

    public Vec3 getFrom() { return from; }
    public Vec3 getTo() { return to; }
    public Fluid fluid() { return fluid; }

    /** COLLIDER: the blocks' collision shapes. */
    public enum Block { COLLIDER }

    /** NONE: fluids are passed through; ANY: any fluid stops the ray. */
    public enum Fluid { NONE, ANY }
}
