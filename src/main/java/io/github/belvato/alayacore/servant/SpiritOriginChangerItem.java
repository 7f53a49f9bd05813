/*
 * Item that opens the servant selection menu for its user, so the user can change their Spirit
 * origin.
 */
package io.github.belvato.alayacore.servant;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Opens the servant selection menu to change your Spirit origin in-game. */
public final class SpiritOriginChangerItem extends Item {
    public SpiritOriginChangerItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The menu opens only for the server-side player; on the client side the call just reports
        // success.
        if (player instanceof ServerPlayer serverPlayer) ServantSelection.open(serverPlayer);
        return InteractionResult.SUCCESS;
    }
}
