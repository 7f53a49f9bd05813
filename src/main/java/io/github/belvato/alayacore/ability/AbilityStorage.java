package io.github.belvato.alayacore.ability;

import io.github.belvato.alayacore.AlayaCore;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

/** Where a player's chosen ability settings live. */
public final class AbilityStorage {
    /**
     * Saved with the player, kept through death and sent only to the player's own client, whose
     * preset screen shows the chosen values.
     */
    public static final AttachmentType<AbilitySettingValues> SETTINGS = AttachmentRegistry.create(
            AlayaCore.id("ability_settings"),
            builder -> builder.persistent(AbilitySettingValues.CODEC)
                    .syncWith(AbilitySettingValues.STREAM_CODEC, AttachmentSyncPredicate.targetOnly())
                    .copyOnDeath());

    private AbilityStorage() {}
}
