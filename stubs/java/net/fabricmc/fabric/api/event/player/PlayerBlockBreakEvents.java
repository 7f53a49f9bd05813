// Stand-in for Fabric API, not part of the mod: the event asked before a player breaks a block.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public final class PlayerBlockBreakEvents {
    /** Any listener answering false cancels the break. */
    public static final Event<Before> BEFORE = EventFactory.createArrayBacked(Before.class,
            all -> (level, player, pos, state, blockEntity) -> {
                for (Before listener : all) {
                    if (!listener.beforeBlockBreak(level, player, pos, state, blockEntity)) return false;
                }
                return true;
            });

    private PlayerBlockBreakEvents() {}

    @FunctionalInterface
    public interface Before {
        /** The host has no block entities, so {@code blockEntity} is always null. */
        boolean beforeBlockBreak(Level level, Player player, BlockPos pos, BlockState state, @Nullable Object blockEntity);
    }
}
