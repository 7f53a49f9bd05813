// Stand-in for Fabric API, not part of the mod: events when a player joins and after a respawn.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayerEvents {
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class, all -> player -> {
        for (Join listener : all) listener.onJoin(player);
    });
    public static final Event<AfterRespawn> AFTER_RESPAWN = EventFactory.createArrayBacked(AfterRespawn.class,
            all -> (oldPlayer, newPlayer, alive) -> {
                for (AfterRespawn listener : all) listener.afterRespawn(oldPlayer, newPlayer, alive);
            });

    private ServerPlayerEvents() {}

    @FunctionalInterface
    public interface Join {
        void onJoin(ServerPlayer player);
    }

    @FunctionalInterface
    public interface AfterRespawn {
        /** {@code alive} is true when the old player did not die (e.g. it came back from another dimension). */
        void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive);
    }
}
