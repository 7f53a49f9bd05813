package io.github.belvato.alayacore.servant;

import io.github.belvato.alayacore.ability.Ability;
import io.github.belvato.alayacore.api.AlayaRegistries;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.gamerule.AlayaGameRules;
import io.github.belvato.alayacore.network.ChooseServantPayload;
import io.github.belvato.alayacore.network.OpenServantSelectionPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;

/** The server's half of choosing a servant: opening the screen and applying the choice. */
public final class ServantSelection {
    private ServantSelection() {}

    /**
     * Opens the selection screen on the player's client, with the two selection game rules, the
     * demi stats and the real stats of each class the config lists.
     */
    public static void open(ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        GameRules rules = server.overworld().getGameRules();
        Map<Identifier, ServantStats> real = new HashMap<>();
        for (Identifier classId : ServantClasses.ordered(server.registryAccess()).keySet()) {
            AlayaConfig.servantClass(classId).ifPresent(config -> real.put(classId, config.real()));
        }
        ServerPlayNetworking.send(player, new OpenServantSelectionPayload(
                rules.get(AlayaGameRules.FORCE_RANDOM_SERVANT), rules.get(AlayaGameRules.ALLOW_DUPLICATE_SERVANTS),
                true, AlayaConfig.progression().demi(), real));
    }

    /** Rank labels by ability id, for every registered ability that has a rank. */
    public static Map<Identifier, String> rankLabels() {
        Map<Identifier, String> labels = new HashMap<>();
        for (Ability ability : AlayaRegistries.ABILITY) {
            String label = ability.rankLabel();
            if (label != null) {
                labels.put(AlayaRegistries.ABILITY.getKey(ability), label);
            }
        }
        return labels;
    }

    /**
     * Applies a choice sent by the screen. HUMAN makes the player human; RANDOM picks one of the
     * free servants, and does nothing when none is free; SERVANT takes the named servant only if
     * it is free and the force-random rule is off, since the screen then offers no servants;
     * CANCEL changes nothing.
     */
    public static void choose(ServerPlayer player, ChooseServantPayload choice) {
        MinecraftServer server = player.level().getServer();
        GameRules rules = server.overworld().getGameRules();
        List<Identifier> free = ServantRules.free(
                ServantDefinitions.selectable(server.registryAccess()).keySet(),
                ServantStorage.owners(server.overworld()), player.getUUID(),
                rules.get(AlayaGameRules.ALLOW_DUPLICATE_SERVANTS));
        switch (choice.kind()) {
            case HUMAN -> AlayaServants.clear(player);
            case RANDOM -> {
                if (!free.isEmpty()) {
                    AlayaServants.set(player, free.get(ThreadLocalRandom.current().nextInt(free.size())));
                }
            }
            case SERVANT -> choice.servant()
                    .filter(id -> !rules.get(AlayaGameRules.FORCE_RANDOM_SERVANT) && free.contains(id))
                    .ifPresent(id -> AlayaServants.set(player, id));
            case CANCEL -> {
            }
        }
    }
}
