/*
 * Tests the true name realization item, the way the sync value blends demi and real stats, the
 * deed kind codecs, and divinity parsing and scaling. Each test launches its own game in a
 * temporary directory, and stats are checked through Progression.stats against the servant's class
 * config.
 */
package io.github.belvato.alayacore.progression;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.JsonOps;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaRegistries;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.divinity.DivinityRules;
import io.github.belvato.alayacore.divinity.ServantDivinity;

import java.nio.file.Files;

import net.fabricmc.loader.impl.Launch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Unit;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ProgressionTest {
    /**
     * Reports only whether the codec accepts the JSON text; the decoded value is discarded.
     */
    static <A> boolean parses(com.mojang.serialization.Codec<A> codec, String json) {
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).isSuccess();
    }

    static void shown(ServerPlayer player, String reason) {
        // Compares the overlay text with the translated key for the given reason, so a wrong
        // reason or a missing message fails.
        assertEquals(Component.translatable("item.alayacore.true_name_realization." + reason).getString(),
                player.overlayMessage.getString());
    }

    @Test
    void trueNameRaisesBarFromDemiToReal() throws Exception {
        var game = Launch.start(Files.createTempDirectory("alaya"));
        var player = game.player();
        var item = BuiltInRegistries.ITEM.getValue(AlayaCore.id("true_name_realization"));
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, 2));
        // A non-servant is refused before anything is consumed.
        assertEquals(InteractionResult.FAIL, item.use(game.overworld(), player, InteractionHand.MAIN_HAND));
        shown(player, "not_a_servant");
        AlayaServants.set(player, Identifier.parse("t2:added"));
        var config = AlayaServants.classConfig(player).orElseThrow();
        double demi = AlayaConfig.progression().demi().maxHp(), real = config.real().maxHp();
        // Without an attached sync value, the stats are exactly the demi ones.
        assertEquals(demi, Progression.stats(player, config).maxHp());
        player.setAttached(Progression.SYNC, 0.5);
        // Max health is linear in the sync value: at 0.5 it is the midpoint, so demi 24 and real
        // 44 would give 34.
        assertEquals((demi + real) / 2, Progression.stats(player, config).maxHp(), 1e-9);
        assertEquals(InteractionResult.SUCCESS_SERVER, item.use(game.overworld(), player, InteractionHand.MAIN_HAND));
        shown(player, "realized");
        // Success uses up one of the two items in hand.
        assertEquals(1, player.getMainHandItem().getCount());
        // Realizing adds realizedBonus on top of the current sync value, and the stats interpolate
        // from demi to real by that bar.
        double bar = 0.5 + AlayaConfig.progression().realizedBonus();
        assertEquals(demi + (real - demi) * bar, Progression.stats(player, config).maxHp(), 1e-9);
        assertEquals(InteractionResult.FAIL, item.use(game.overworld(), player, InteractionHand.MAIN_HAND));
        shown(player, "already_realized");
        assertEquals(1, player.getMainHandItem().getCount(), "a refusal keeps the item");
        player.setAttached(Progression.SYNC, 1.4);
        // A sync of 1.4 pushes the bar past 1, yet the stats equal real exactly, so the blend
        // stops at the real stats.
        assertEquals(config.real(), Progression.stats(player, config));
        AlayaServants.set(player, Identifier.parse("t2:swap"));
        // Realization is tied to the servant it was made for; switching servants drops it.
        assertFalse(TrueName.isRealized(player), "realized for another servant");
    }

    @Test
    void deedKindsAndDivinity() throws Exception {
        var player = Launch.start(Files.createTempDirectory("alaya")).player();
        // Lookups return the very constants, so the registry holds these instances rather than
        // copies.
        assertSame(DeedKinds.KILL, AlayaRegistries.DEED_KIND.getValue(AlayaCore.id("kill")));
        assertSame(DeedKinds.WIN_RAID, AlayaRegistries.DEED_KIND.getValue(AlayaCore.id("win_raid")));
        // WIN_RAID's condition only accepts the literal true, which decodes to Unit and encodes
        // back to true.
        assertFalse(parses(DeedKinds.WIN_RAID.codec(), "false"));
        assertEquals(Unit.INSTANCE, DeedKinds.WIN_RAID.codec().parse(JsonOps.INSTANCE, JsonParser.parseString("true")).getOrThrow());
        assertEquals("true", DeedKinds.WIN_RAID.codec().encodeStart(JsonOps.INSTANCE, Unit.INSTANCE).getOrThrow().toString());
        var kill = DeedKinds.KILL;
        // Each entry reads "condition=expected". A leading # names a tag; the rest are entity ids
        // matched against the player.
        for (String target : new String[] {"#t2:foes=true", "minecraft:player=true", "minecraft:arrow=false", "#t2:none=false"}) {
            var parts = target.split("=");
            var condition = kill.codec().parse(JsonOps.INSTANCE, new JsonPrimitive(parts[0])).getOrThrow();
            assertEquals(Boolean.parseBoolean(parts[1]), kill.met().test(condition, player), target);
        }

        assertTrue(parses(ServantDivinity.CODEC, "{\"start\":2,\"max\":7}"));
        // Refused are a start above max, the pair start 0 with max 11, and a negative start.
        assertFalse(parses(ServantDivinity.CODEC, "{\"start\":8,\"max\":3}"));
        assertFalse(parses(ServantDivinity.CODEC, "{\"start\":0,\"max\":11}"));
        assertFalse(parses(ServantDivinity.CODEC, "{\"start\":-1,\"max\":3}"));
        // These results fit start + (max - start) × progress rounded down and kept within [start,
        // max]. With 0.5 that is 2 + 2.5 = 4.5, giving 4; with 0.99 it is 6.95, giving 6; -1
        // clamps to 2 and 3 clamps to 7.
        assertEquals(4, DivinityRules.servantDivinity(2, 7, 0.5));
        assertEquals(6, DivinityRules.servantDivinity(2, 7, 0.99));
        assertEquals(2, DivinityRules.servantDivinity(2, 7, -1));
        assertEquals(7, DivinityRules.servantDivinity(2, 7, 3));
    }
}
