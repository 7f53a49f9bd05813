package io.github.belvato.alayacore.combat;

import io.github.belvato.alayacore.gamerule.AlayaGameRules;
import io.github.belvato.alayacore.marble.RealityMarbles;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Blocks the Noble Weapon vaporizes: water with its waterlog flag removed, other
    blocks broken without drops. Blocks a Reality Marble protects hold back. */
public final class WeaponBlocks {
    private WeaponBlocks() {}

    /** Whether the gamerule lets weapons damage blocks. */
    public static boolean allowed(ServerLevel level) {
        return level.getGameRules().get(AlayaGameRules.WEAPON_BLOCK_DAMAGE);
    }

    /** True when this block may be broken: not marble-covered, not air, has hardness. */
    public static boolean breakable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !RealityMarbles.protects(level, pos)
                && !state.isAir()
                && state.getDestroySpeed(level, pos) >= 0.0F;
    }

    /** Replaces a breakable block with air, without drops. */
    public static void breakWithoutDrops(ServerLevel level, BlockPos pos) {
        if (breakable(level, pos)) {
            // Flag 3 updates neighbours and sends the change to clients.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    /** Removes breakable water at the given position: waterlogged blocks lose the flag,
        anything else turns to air. True if it changed. */
    public static boolean vaporize(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Anything holding no water fluid, and marble-protected water, stays unchanged and reports
        // false.
        if (!state.getFluidState().is(FluidTags.WATER) || !breakable(level, pos)) {
            return false;
        }
        // A waterlogged block keeps its own block and only loses the water; plain water becomes
        // air.
        BlockState dried = state.hasProperty(BlockStateProperties.WATERLOGGED)
                ? state.setValue(BlockStateProperties.WATERLOGGED, false)
                : Blocks.AIR.defaultBlockState();
        level.setBlock(pos, dried, 3);
        return true;
    }
}
