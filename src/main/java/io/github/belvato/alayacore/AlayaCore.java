/*
 * Sets up the mod once at start on both client and server: it reads the config, creates the
 * registries, fills them through each feature's register or init call, and adds two items. It also
 * registers the four payload types and the server's receiver for a servant choice. It hooks player
 * joins so the server pushes its shield settings to each client. The order matters because later
 * calls register into registries and read config values that earlier calls make ready.
 */
package io.github.belvato.alayacore;

import io.github.belvato.alayacore.ability.AbilitySettings;
import io.github.belvato.alayacore.api.AlayaRegistries;
import io.github.belvato.alayacore.beam.HeldBeam;
import io.github.belvato.alayacore.clash.BeamClashes;
import io.github.belvato.alayacore.combat.Attacks;
import io.github.belvato.alayacore.combat.ContinuousSource;
import io.github.belvato.alayacore.combat.ForcedAdvance;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.gamerule.AlayaGameRules;
import io.github.belvato.alayacore.item.WeaponRules;
import io.github.belvato.alayacore.loot.LootTableGroups;
import io.github.belvato.alayacore.mana.SweetFoods;
import io.github.belvato.alayacore.marble.RealityMarbles;
import io.github.belvato.alayacore.network.ChooseServantPayload;
import io.github.belvato.alayacore.network.OpenServantSelectionPayload;
import io.github.belvato.alayacore.network.ShieldConfigPayload;
import io.github.belvato.alayacore.network.ShieldHitPayload;
import io.github.belvato.alayacore.progression.DeedKinds;
import io.github.belvato.alayacore.progression.Progression;
import io.github.belvato.alayacore.progression.TrueNameItem;
import io.github.belvato.alayacore.servant.ServantClasses;
import io.github.belvato.alayacore.servant.ServantDefinitions;
import io.github.belvato.alayacore.servant.ServantSelection;
import io.github.belvato.alayacore.servant.ServantStartingItems;
import io.github.belvato.alayacore.servant.SpiritOriginChangerItem;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** The mod's start on both sides: config, registries, items, packets and the server hooks. */
public final class AlayaCore implements ModInitializer {
    /**
     * The namespace of every id made through id(), which covers the registries, items and
     * attachments of the mod.
     */
    public static final String MOD_ID = "alayacore";

    /** An id in the mod's namespace: id("saber") is alayacore:saber. */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * The Fabric loader calls this once per game start, on the dedicated server and on the client
     * alike, so nothing here may touch client-only classes.
     */
    @Override
    public void onInitialize() {
        // The config is read first, so everything registered below already sees its values.
        AlayaConfig.load();
        // The registries and the classes in them come before anything that registers into them.
        AlayaRegistries.init();
        ServantClasses.init();
        AlayaGameRules.init();

        // These calls run only after the registries and config exist; each one's effect lives in
        // its own class.
        AbilitySettings.register();
        BeamClashes.register();
        RealityMarbles.register();
        WeaponRules.register();
        ServantStartingItems.register();
        ServantDefinitions.register();
        SweetFoods.register();
        LootTableGroups.register();
        HeldBeam.init();
        Attacks.init();
        ContinuousSource.init();
        ForcedAdvance.init();
        DeedKinds.init();
        Progression.init();

        // Both items use default properties; they are found in the item registry as
        // alayacore:spirit_origin_changer and alayacore:true_name_realization.
        Registry.register(BuiltInRegistries.ITEM, id("spirit_origin_changer"),
                new SpiritOriginChangerItem(new Item.Properties()));
        Registry.register(BuiltInRegistries.ITEM, id("true_name_realization"),
                new TrueNameItem(new Item.Properties()));

        // Fabric requires a payload type to be registered with its codec before it is sent or
        // given a receiver. Registering here on both sides means each end can encode and decode
        // it. The three clientbound types travel from server to client.
        PayloadTypeRegistry.clientboundPlay().register(OpenServantSelectionPayload.TYPE, OpenServantSelectionPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ShieldConfigPayload.TYPE, ShieldConfigPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ShieldHitPayload.TYPE, ShieldHitPayload.STREAM_CODEC);
        // ChooseServantPayload is the only payload here that a client sends to the server.
        PayloadTypeRegistry.serverboundPlay().register(ChooseServantPayload.TYPE, ChooseServantPayload.STREAM_CODEC);
        // The receiver passes the sending player and the payload straight to
        // ServantSelection.choose, which decides what the choice does.
        ServerPlayNetworking.registerGlobalReceiver(ChooseServantPayload.TYPE,
                (payload, context) -> ServantSelection.choose(context.player(), payload));

        // Each joining client gets the server's shield settings, which replace its local ones.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                ServerPlayNetworking.send(handler.player, new ShieldConfigPayload(AlayaConfig.shields())));
    }
}
