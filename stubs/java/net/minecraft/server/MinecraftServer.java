// Stand-in for Minecraft (the host), not part of the mod: the server: registries, worlds, players, the tick loop and tasks.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class MinecraftServer {
    private final RegistryAccess registries;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean ticking;

    /** Loads the registries (with data packs on the class path), makes the overworld and fires the started event. */
    public MinecraftServer() {
        registries = RegistryAccess.load();
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public RegistryAccess registryAccess() { return registries; }
    public PlayerList getPlayerList() { return playerList; }
    public GameRules getGameRules() { return gameRules; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public @Nullable ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Iterable<ServerLevel> getAllLevels() { return List.copyOf(levels.values()); }

    /** Runs the task now, or, during a tick, once the worlds have ticked (before the end-of-tick event). */
    public void execute(Runnable task) {
        if (ticking) tasks.add(task);
        else task.run();
    }

    /** One tick: start event, each world (time and entities), queued tasks, end event, then the client mirror. */
    public void tickServer() {
        ticking = true;
        try {
            ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
            for (ServerLevel level : getAllLevels()) level.tick();
            runTasks();
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
            runTasks();
        } finally {
            ticking = false;
        }
        var client = Minecraft.getInstance().level;
        ServerLevel mirrored = client == null ? null : getLevel(client.dimension());
        if (mirrored != null) client.mirror(mirrored);
    }

    private void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** Disconnects every player, unloads every entity and fires the stopped event. */
    public void stop() {
        for (ServerPlayer player : playerList.getPlayers()) playerList.remove(player);
        for (ServerLevel level : getAllLevels()) {
            for (Entity entity : level.getAllEntities()) entity.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        }
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
