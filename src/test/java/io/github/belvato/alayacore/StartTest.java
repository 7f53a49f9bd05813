/*
 * Starts the mod through the test launcher in a fresh temporary directory and checks the wiring in
 * a single pass: the two entrypoints, the exact mixin count, a registered item and servant class,
 * and one payload in each direction. The server-to-client payload swaps the shield config, which
 * the test restores before going on. The client-to-server payload turns a player with mana back
 * into a human.
 */
package io.github.belvato.alayacore;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.api.*;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.mana.ManaData;
import io.github.belvato.alayacore.network.*;
import io.github.belvato.alayacore.servant.SpiritOriginChangerItem;
import io.github.belvato.alayacore.shield.ShieldConfig;
import java.nio.file.Files;
import java.util.*;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.registries.BuiltInRegistries;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loaderStartsTheModWithMixinsEntrypointsRegistriesAndPayloads() throws Exception {
        var game = Launch.start(Files.createTempDirectory("t1"));
        assertEquals(List.of("main: " + AlayaCore.class.getName(), "client: io.github.belvato.alayacore.client.AlayaCoreClient"),
                Launch.entrypoints());
        // The count is exact, so adding or removing any mixin from the mod's configs breaks this
        // line.
        assertEquals(21, Launch.mixins().size());
        assertTrue(Launch.mixins().contains("alayacore.client.mixins.json: HeldBeamInputMixin"), Launch.mixins()::toString);
        assertInstanceOf(SpiritOriginChangerItem.class, BuiltInRegistries.ITEM.getValue(AlayaCore.id("spirit_origin_changer")));
        assertTrue(AlayaRegistries.SERVANT_CLASS.containsKey(AlayaCore.id("berserker")));
        // Payloads are registered both ways and their receivers run: the server's shields reach the client,
        ShieldConfig own = AlayaConfig.shields();
        ServerPlayNetworking.send(game.player(), new ShieldConfigPayload(new ShieldConfig(7, 2, 4)));
        assertEquals(new ShieldConfig(7, 2, 4), AlayaConfig.shields());
        // AlayaConfig holds the shields statically, so the player's own values are put back.
        // Otherwise later tests in the same run would keep 7, 2, 4.
        AlayaConfig.useServerShields(own);
        // and choosing "human" on the client makes the server player human again.
        AlayaMana.set(game.player(), new ManaData(5, 10));
        ClientPlayNetworking.send(new ChooseServantPayload(ChooseServantPayload.Kind.HUMAN, Optional.empty()));
        assertNull(AlayaMana.get(game.player()));
        game.server().stop();
    }
}
