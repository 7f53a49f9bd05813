/*
 * Tests servant choice end to end: the selection screen on a launched client, kit giving, the
 * ownership map, body attributes driven by the stats bar, the Human and Random choices, the
 * duplicate and forced-random game rules, and servants defined by data packs. The static block
 * registers three servants in code, and data packs then hide or override them. Helpers read each
 * rendered frame as its drawn strings joined by "|", and press keys, click, or find widgets by
 * their label text.
 */
package io.github.belvato.alayacore.servant;

import static io.github.belvato.alayacore.network.ChooseServantPayload.Kind.*;
import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.ability.AbilitySettingsTest;
import io.github.belvato.alayacore.api.AlayaRegistries;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.client.screen.ServantSelectionScreen;
import io.github.belvato.alayacore.gamerule.AlayaGameRules;
import io.github.belvato.alayacore.network.ChooseServantPayload;
import io.github.belvato.alayacore.progression.Progression;
import io.github.belvato.alayacore.progression.TrueName;

import java.nio.file.Files;
import java.util.*;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.*;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ServantTest {
    static final Identifier ADDED = id("added"), SWAP = id("swap"), HIDDEN = id("hidden"), CODE = id("code");
    static {
        // Reading a static field of AbilitySettingsTest loads that class, so its static setup runs
        // before these registrations and the tests.
        assertNotNull(AbilitySettingsTest.BLADE);
        // In code, HIDDEN is a Caster, SWAP a Saber and CODE a Rider; ADDED is not registered here
        // at all.
        Registry.register(AlayaRegistries.SERVANT, HIDDEN, new Servant(ServantClasses.CASTER, List.of()));
        Registry.register(AlayaRegistries.SERVANT, SWAP, new Servant(ServantClasses.SABER, List.of()));
        Registry.register(AlayaRegistries.SERVANT, CODE, new Servant(ServantClasses.RIDER, List.of()));
    }
    Launch.Game game;

    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("t2", path);
    }

    String open() {
        var item = BuiltInRegistries.ITEM.getValue(AlayaCore.id("spirit_origin_changer"));
        // Using the spirit origin changer must open the selection screen; the first frame's text
        // is returned.
        item.use(game.overworld(), game.player(), InteractionHand.MAIN_HAND);
        assertInstanceOf(ServantSelectionScreen.class, game.client().screen);
        return frame();
    }

    String frame() {
        // Joining the drawn strings with "|" lets tests match a run of texts in order, such as
        // "|Archer|Lancer|Rider|".
        return String.join("|", game.client().renderFrame().drawnText());
    }

    void key(int key) {
        game.client().pressKey(new KeyEvent(key));
    }

    void click(double x, double y) {
        game.client().screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    AbstractWidget widget(String label) {
        return game.client().screen.children().stream()
                .filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    void press(String label) {
        click(widget(label).getX() + 1, widget(label).getY() + 1);
    }

    String rightTo(String name) {
        // Checks the frame before each right-arrow press, so the current page counts, and gives up
        // after 60 presses. fail throws, so its return value is never used.
        for (int i = 0; i < 60; i++, key(GLFW.GLFW_KEY_RIGHT)) {
            if (frame().contains("|" + name)) return frame();
        }
        return fail(name + " not offered: " + frame());
    }

    int count(Item item) {
        var inventory = game.player().getInventory();
        int n = 0;
        // Sums stack counts across every inventory slot, so items split over several stacks are
        // all counted.
        for (int i = 0; i < inventory.getContainerSize(); i++) n += inventory.getItem(i).is(item) ? inventory.getItem(i).getCount() : 0;
        return n;
    }

    Optional<Identifier> choose(ChooseServantPayload.Kind kind, Identifier servant) {
        // Sends the choice as the client would, then reads the server player's servant id straight
        // after.
        ClientPlayNetworking.send(new ChooseServantPayload(kind, Optional.ofNullable(servant)));
        return AlayaServants.servantId(game.player());
    }

    @Test
    void chooseOnScreenMakesServantAndGivesKitOnce() throws Exception {
        game = Launch.start(Files.createTempDirectory("alaya"));
        var second = Launch.join(game, "Second");
        // The second player takes SWAP through the server-side choose, bypassing the screen, so it
        // shows up as taken.
        ServantSelection.choose(second, new ChooseServantPayload(SERVANT, Optional.of(SWAP)));
        String contents = open();
        assertTrue(contents.contains("|Contents|Human|Random|Saber|") && contents.contains("|Archer|Lancer|Rider|"), contents);
        assertFalse(rightTo("servant.t2.swap|(taken)").isEmpty());
        // The Choose button is inactive on a servant someone else holds.
        assertFalse(widget("Choose").active, "taken");
        String page = rightTo("servant.t2.added");
        assertTrue(page.contains("|Archer|"), page);
        // Ranges run from demi to real stats, for example max health 24 to 44.
        assertTrue(page.contains("Max health|24–44|Attack|+1–6"), page);
        assertTrue(page.contains("ability.t2.blade|A+"), page);
        press("Choose");
        assertNull(game.client().screen);
        assertEquals(Optional.of(ADDED), AlayaServants.servantId(game.player()));
        assertEquals(Optional.of(ADDED), AlayaServants.servantId(game.localPlayer()), "client sees it");
        assertEquals(Map.of(game.player().getUUID(), ADDED, second.getUUID(), SWAP),
                ServantStorage.owners(game.overworld()));
        // Two items in total, with exactly one bow below, means one bow and one arrow: the bow
        // listed twice is given once.
        assertEquals(2, count(Items.BOW) + count(Items.ARROW), "kit, a twice-listed bow once");
        // Choosing the servant already held keeps it and gives no second kit.
        assertEquals(Optional.of(ADDED), choose(SERVANT, ADDED));
        assertEquals(1, count(Items.BOW), "kit given once");
        ServantSelection.choose(second, new ChooseServantPayload(SERVANT, Optional.of(ADDED)));
        assertEquals(Optional.of(SWAP), AlayaServants.servantId(second), "taken is refused");
        // With duplicates allowed, the same refused request succeeds.
        game.overworld().getGameRules().set(AlayaGameRules.ALLOW_DUPLICATE_SERVANTS, true);
        ServantSelection.choose(second, new ChooseServantPayload(SERVANT, Optional.of(ADDED)));
        assertEquals(Optional.of(ADDED), AlayaServants.servantId(second), "duplicates allowed");
    }

    /** After a tick: max health, armor, toughness, speed and knockback resistance, to 1/1000. */
    List<Double> body() {
        // The tick lets attribute updates apply. The player is looked up again by UUID because a
        // respawn replaces the object, and values are rounded to three decimals.
        game.server().tickServer();
        var player = game.server().getPlayerList().getPlayer(game.player().getUUID());
        return Stream.of(Attributes.MAX_HEALTH, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS, Attributes.MOVEMENT_SPEED,
                Attributes.KNOCKBACK_RESISTANCE).map(a -> Math.round(player.getAttributeValue(a) * 1000) / 1000.0).toList();
    }

    @Test
    void aServantsBodyTakesTheStatsOfItsBar() throws Exception {
        game = Launch.start(Files.createTempDirectory("alaya"));
        open();
        rightTo("servant.t2.added");
        press("Choose");
        assertEquals(List.of(24.0, 2.0, 0.0, 0.735, 0.0), body(), "demi");
        TrueName.realize(game.player());
        // Realizing sets the bar to a quarter, so max health is 24 + (44 − 24) × 0.25 = 29.
        assertEquals(List.of(29.0, 3.0, 0.5, 0.77, 0.025), body(), "a quarter toward the Archer's real stats");
        // A sync of 0.75 plus the quarter from realizing reaches a full bar, so the real stats
        // apply, and they survive the respawn.
        game.player().setAttached(Progression.SYNC, 0.75);
        game.server().getPlayerList().respawn(game.player());
        assertEquals(List.of(44.0, 6.0, 2.0, 0.875, 0.1), body(), "real, kept through a respawn");
        choose(HUMAN, null);
        assertEquals(List.of(20.0, 0.0, 0.0, 0.7, 0.0), body(), "human");
    }

    @Test
    void humanRandomCancelAndForcedRandom() throws Exception {
        game = Launch.start(Files.createTempDirectory("alaya"));
        open();
        // Escape closes the screen without choosing anything.
        key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(game.client().screen);
        assertEquals(Optional.empty(), AlayaServants.servantId(game.player()), "cancel");
        var random = choose(RANDOM, null).orElseThrow();
        assertTrue(ServantDefinitions.selectable(game.server().registryAccess()).containsKey(random));
        open();
        var screen = game.client().screen;
        // Clicks down the screen's centre column one pixel row at a time until the Human
        // description appears.
        for (int y = 0; !frame().contains("|Stay an ordinary human"); y++) click(screen.width / 2.0, y);
        press("Contents");
        // A negative vertical scroll moves the contents list; the next assertion shows the Human
        // page is then visible.
        screen.mouseScrolled(0, 0, 0, -1);
        assertTrue(frame().contains("|Human|Stay"), "wheel");
        press("Next");
        assertTrue(frame().contains("|Random|Become"), "arrow");
        key(GLFW.GLFW_KEY_LEFT);
        press("Choose");
        assertEquals(Optional.empty(), AlayaServants.servantId(game.player()), "human");

        // Gives every selectable servant to a new player named after its id, so none are free.
        for (var id : ServantDefinitions.selectable(game.server().registryAccess()).keySet()) {
            AlayaServants.set(Launch.join(game, id.toString()), id);
        }
        open();
        assertTrue(rightTo("Random|Become").contains("Every servant is taken."));
        // Random returns nothing rather than handing out a taken servant.
        assertEquals(Optional.empty(), choose(RANDOM, null), "none free");
        var rules = game.overworld().getGameRules();
        rules.set(AlayaGameRules.FORCE_RANDOM_SERVANT, true);
        // Under forced random the contents list ends at Random, with no class lines after it.
        assertTrue(open().endsWith("|Contents|Human|Random"), "no class lines");
        assertTrue(rightTo("Random|This world picks").contains("Every servant is taken."));
        rules.set(AlayaGameRules.ALLOW_DUPLICATE_SERVANTS, true);
        // Even with duplicates allowed, forced random refuses a named servant; Random then
        // succeeds because taken servants count as available.
        assertEquals(Optional.empty(), choose(SERVANT, ADDED), "forced random refuses a named one");
        assertTrue(choose(RANDOM, null).isPresent());
    }

    @Test
    void dataPackDefinitionsAddHideAndOverride() throws Exception {
        var access = Launch.start(Files.createTempDirectory("alaya")).server().registryAccess();
        var selectable = ServantDefinitions.selectable(access);
        var ids = List.copyOf(selectable.keySet());
        // A data pack hides HIDDEN from selection, yet get below still finds it, with its class
        // changed to Saber.
        assertFalse(ids.contains(HIDDEN));
        // Servants registered in code come before those that only data packs add.
        assertTrue(ids.indexOf(SWAP) < ids.indexOf(ADDED) && ids.indexOf(CODE) < ids.indexOf(ADDED), "code order first");
        assertEquals(new Servant(ServantClasses.ARCHER, List.of(AbilitySettingsTest.BLADE_KEY)), selectable.get(ADDED));
        // A data pack changes SWAP from Saber to Lancer.
        assertEquals(ServantClasses.LANCER, selectable.get(SWAP).servantClass());
        assertEquals(ServantClasses.SABER, ServantDefinitions.get(access, HIDDEN).orElseThrow().servantClass());
        assertEquals(ServantClasses.RIDER, ServantDefinitions.get(access, CODE).orElseThrow().servantClass());
        assertEquals(Optional.empty(), ServantDefinitions.get(access, id("none")));
    }
}
