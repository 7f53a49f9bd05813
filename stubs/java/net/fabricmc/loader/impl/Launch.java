// Stand-in for Fabric Loader, not part of the mod: the programmatic start shared by the example and the tests.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.agent.MixinAgent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * Loads the mod once per JVM (mixins checked, then the "main" and "client" entrypoints of
 * fabric.mod.json), then on every start makes a fresh server and overworld and joins "Player" on
 * both sides.
 */
public final class Launch {
    public static final FabricLoader LOADER = () -> Launch.configDir != null ? Launch.configDir
            : Path.of(System.getProperty("fabric.configDir", "config"));
    private static volatile Path configDir;
    private static volatile MinecraftServer server;
    private static List<String> mixins;
    private static final List<String> ENTRYPOINTS = new ArrayList<>();

    public record Game(MinecraftServer server, ServerLevel overworld, Minecraft client, ServerPlayer player, LocalPlayer localPlayer) {}

    private Launch() {}

    /** Sets the config folder (made if missing), loads the mod on the first call, starts a world and joins "Player". */
    public static synchronized Game start(Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Launch.configDir = configDir;
        if (mixins == null) load();
        Minecraft client = Minecraft.getInstance();
        // The client leaves the previous world, so the first player placed on the new server becomes its player.
        client.setScreen(null);
        client.player = null;
        client.level = null;
        server = new MinecraftServer();
        Game game = new Game(server, server.overworld(), client, null, null);
        ServerPlayer player = join(game, "Player");
        if (client.player == null) throw new IllegalStateException("Joining made no client player");
        return new Game(server, game.overworld(), client, player, client.player);
    }

    /** Places another player on the game's server (the client stays with the first) and pushes its synced attachments. */
    public static ServerPlayer join(Game game, String name) {
        ServerPlayer player = new ServerPlayer(game.server(), game.overworld(), name);
        game.server().getPlayerList().placeNewPlayer(player);
        game.overworld().fabric_syncAllTo(player);
        for (Entity entity : game.overworld().getAllEntities()) entity.fabric_syncAllTo(player);
        return player;
    }

    /** The server of the latest start, which the client is connected to. */
    public static MinecraftServer server() {
        if (server == null) throw new IllegalStateException("No game started");
        return server;
    }

    /** "config: Mixin" for every mixin the mod's configs list, each checked as applied. */
    public static List<String> mixins() {
        return List.copyOf(mixins);
    }

    /** "main: class" and "client: class" for each entrypoint run, in order. */
    public static List<String> entrypoints() {
        return List.copyOf(ENTRYPOINTS);
    }

    private static void load() {
        try {
            mixins = MixinAgent.verify();
            JsonObject entrypoints = MixinAgent.modJson().getAsJsonObject("entrypoints");
            for (String side : List.of("main", "client")) {
                if (entrypoints == null || !entrypoints.has(side)) continue;
                for (JsonElement name : entrypoints.getAsJsonArray(side)) {
                    Object entrypoint = Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
                    ENTRYPOINTS.add(side + ": " + name.getAsString());
                    if (side.equals("main")) ((ModInitializer) entrypoint).onInitialize();
                    else ((ClientModInitializer) entrypoint).onInitializeClient();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Loading the mod failed", e);
        }
    }
}
