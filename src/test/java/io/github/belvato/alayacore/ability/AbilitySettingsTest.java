/*
 * Registers two test abilities that share the same setting and drives SetAbilitySettingPayload
 * from the client. It checks what the server keeps: nothing while the player owns no ability, and
 * a clamped, snapped value once a servant owns BLADE. Unknown setting names and unowned abilities
 * store nothing. Clearing the servant makes the default read again.
 */
package io.github.belvato.alayacore.ability;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.api.AlayaRegistries;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.network.SetAbilitySettingPayload;
import io.github.belvato.alayacore.rank.Rank;

import java.nio.file.Files;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.junit.jupiter.api.Test;

public class AbilitySettingsTest {
    public static final Identifier BLADE_ID = Identifier.parse("t2:blade");
    public static final ResourceKey<Ability> BLADE_KEY = ResourceKey.create(AlayaRegistries.ABILITY_KEY, BLADE_ID);
    /**
     * Read from the assertions below as range 1 to 5, step 0.5, default 2: 3.3 is stored as 3.5
     * and 99 is held to 5.
     */
    public static final AbilitySetting POWER = new AbilitySetting("power", 1, 5, 0.5, 2);
    public static final Ability BLADE = Registry.register(AlayaRegistries.ABILITY, BLADE_ID,
            new Ability(new Ability.Properties().rank(Rank.of(13)).settings(POWER)));
    /**
     * OTHER shares POWER but, per the "not owned" check, the t2:added servant does not own it.
     */
    static final Identifier OTHER = Identifier.parse("t2:other");
    static {
        Registry.register(AlayaRegistries.ABILITY, OTHER, new Ability(new Ability.Properties().settings(POWER)));
    }

    @Test
    void clientSetsOwnedSettingClampedAndSnapped() throws Exception {
        var game = Launch.start(Files.createTempDirectory("alaya"));
        var player = game.player();
        // The player starts human, so this first request is dropped and the default 2 still reads.
        ClientPlayNetworking.send(new SetAbilitySettingPayload(BLADE_ID, "power", 3.3));
        assertEquals(2, AbilitySettings.value(player, BLADE_ID, POWER), "human owns nothing");
        AlayaServants.set(player, Identifier.parse("t2:added"));
        ClientPlayNetworking.send(new SetAbilitySettingPayload(BLADE_ID, "power", 3.3));
        assertEquals(3.5, AbilitySettings.value(player, BLADE_ID, POWER));
        assertEquals(3.5, AbilitySettings.value(game.localPlayer(), BLADE_ID, POWER), "synced to its client");
        ClientPlayNetworking.send(new SetAbilitySettingPayload(BLADE_ID, "power", 99));
        assertEquals(5, AbilitySettings.value(player, BLADE_ID, POWER));
        // An unknown setting name and an unowned ability are both sent here, and the storage check
        // below shows neither left an entry.
        ClientPlayNetworking.send(new SetAbilitySettingPayload(BLADE_ID, "speed", 4));
        ClientPlayNetworking.send(new SetAbilitySettingPayload(OTHER, "power", 4));
        assertEquals(2, AbilitySettings.value(player, OTHER, POWER), "not owned");
        assertEquals(AbilitySettingValues.EMPTY.with(BLADE_ID, "power", 5),
                player.getAttached(AbilityStorage.SETTINGS), "nothing else stored");
        AlayaServants.clear(player);
        assertEquals(2, AbilitySettings.value(player, BLADE_ID, POWER));
        // With step 0.1, a default of 0.28 is snapped to 0.3, and 0.72 clamps to 0.7.
        AbilitySetting fine = new AbilitySetting("reach", 0, 1, 0.1, 0.28);
        assertEquals(0.3, fine.defaultValue());
        assertEquals(0.7, fine.clamp(0.72));
    }
}
