package io.github.belvato.alayacore.progression;

import io.github.belvato.alayacore.api.AlayaServants;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Right-click to realize the servant's true name ({@link TrueName#realize}); consumed on success.
 *  A refusal is shown as an overlay message. */
public final class TrueNameItem extends Item {

    /** Items consumed by a successful use. */
    private static final int CONSUMED_PER_USE = 1;

    public TrueNameItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // On the client this returns SUCCESS without doing anything. All checks and consumption
        // run only on the server.
        if (!(player instanceof ServerPlayer serverPlayer))
            return InteractionResult.SUCCESS;
        // The servant check comes first, so a non-servant is never told the name is already
        // realized.
        if (AlayaServants.servantId(serverPlayer).isEmpty())
            return refuse(serverPlayer, "not_a_servant");
        if (TrueName.isRealized(serverPlayer))
            return refuse(serverPlayer, "already_realized");
        TrueName.realize(serverPlayer);
        // Realizing may not take effect, so check the result.
        if (!TrueName.isRealized(serverPlayer))
            return refuse(serverPlayer, "unavailable");
        // The item is consumed only after realization is confirmed, so every refusal keeps it.
        player.getItemInHand(hand).consume(CONSUMED_PER_USE, player);
        serverPlayer.sendOverlayMessage(Component.translatable("item.alayacore.true_name_realization.realized"));
        return InteractionResult.SUCCESS_SERVER;
    }

    /**
     * The reason is appended to the translation key, for example "not_a_servant" becomes
     * item.alayacore.true_name_realization.not_a_servant. Each reason therefore needs its own lang
     * entry.
     */
    private static InteractionResult refuse(ServerPlayer player, String reason) {
        player.sendOverlayMessage(Component.translatable("item.alayacore.true_name_realization." + reason));
        return InteractionResult.FAIL;
    }
}
