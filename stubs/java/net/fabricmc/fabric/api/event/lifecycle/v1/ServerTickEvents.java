// Stand-in for Fabric API, not part of the mod: events around each server tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

/**
 * Only the server-wide tick events exist here; Fabric API also has per-level start and end tick
 * events.
 */
public final class ServerTickEvents {
    public static final Event<StartTick> START_SERVER_TICK = EventFactory.createArrayBacked(StartTick.class, all -> server -> {
        for (StartTick listener : all) listener.onStartTick(server);
    });
    public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(EndTick.class, all -> server -> {
        for (EndTick listener : all) listener.onEndTick(server);
    });

    private ServerTickEvents() {}

    @FunctionalInterface
    public interface StartTick {
        void onStartTick(MinecraftServer server);
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
