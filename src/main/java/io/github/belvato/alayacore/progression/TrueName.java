package io.github.belvato.alayacore.progression;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaServants;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/** Whether a servant's true name is realized. */
public final class TrueName {
    /**
     * The servant whose name the player realized, saved and kept through death. Storing the id
     * ties the flag to that servant: a player who realized saber's name and then becomes archer
     * has not realized archer's.
     */
    private static final AttachmentType<Identifier> REALIZED = AttachmentRegistry.create(
            AlayaCore.id("true_name_realized"),
            builder -> builder.persistent(Identifier.CODEC).copyOnDeath());

    private TrueName() {}

    public static boolean isRealized(ServerPlayer player) {
        return AlayaServants.servantId(player).map(id -> id.equals(player.getAttached(REALIZED))).orElse(false);
    }

    /** Realizes the current servant's name; a human is left as it is. */
    public static void realize(ServerPlayer player) {
        AlayaServants.servantId(player).ifPresent(id -> player.setAttached(REALIZED, id));
    }
}
