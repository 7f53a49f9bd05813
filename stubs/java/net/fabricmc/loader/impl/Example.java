// Stand-in for Fabric Loader, not part of the mod: the start command's example run.
package net.fabricmc.loader.impl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import com.google.gson.JsonObject;

import net.fabricmc.loader.impl.agent.MixinAgent;

/** Loads the mod through the stand-in loader, starts a world, joins a player, ticks and prints what it did. */
public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Path configDir = Files.createTempDirectory("alayacore-example");
        Launch.Game game = Launch.start(configDir);
        JsonObject mod = MixinAgent.modJson();
        System.out.println("Loaded mod " + mod.get("id").getAsString() + " " + mod.get("version").getAsString() + " from fabric.mod.json");
        Launch.mixins().forEach(mixin -> System.out.println("  mixin applied: " + mixin));
        Launch.entrypoints().forEach(entrypoint -> System.out.println("  entrypoint run: " + entrypoint));
        try (Stream<Path> files = Files.list(configDir)) {
            files.forEach(file -> System.out.println("  config written: " + file.getFileName()));
        }
        long start = game.overworld().getGameTime();
        for (int tick = 0; tick < 20; tick++) game.server().tickServer();
        System.out.println("Ticked the server 20 times: game time " + start + " -> " + game.overworld().getGameTime());
        System.out.println("Player on the server at " + game.player().position() + ", on the client at " + game.localPlayer().position());
        game.server().stop();
        System.out.println("Server stopped.");
    }
}
