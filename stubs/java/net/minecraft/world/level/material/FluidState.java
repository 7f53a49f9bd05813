// Stand-in for Minecraft (the host), not part of the mod: the fluid held in a block cell.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    public Fluid getType() { return fluid; }

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }

    public boolean is(TagKey<Fluid> tag) { return fluid.builtInRegistryHolder().is(tag); }
}
