package io.github.belvato.alayacore.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;

/** Per-item handlers for item entities lost to the void. At most one handler
    may be registered per item. */
public final class LostToVoid {
    /**
     * Keyed by item type, so every stack of one item shares the same handler.
     */
    private static final Map<Item, Handler> HANDLERS = new HashMap<>();

    private LostToVoid() {}

    @FunctionalInterface
    public interface Handler {
        /** Recovers the fallen item. */
        void lost(ServerLevel level, ItemEntity item);
    }

    public static void register(Item item, Handler handler) {
        // putIfAbsent keeps the first handler; a second registration throws instead of replacing
        // it.
        if (HANDLERS.putIfAbsent(item, handler) != null) {
            throw new IllegalStateException("A void handler is already registered for " + item);
        }
    }

    /** Runs the handler for a fallen item, if one is registered for it. */
    public static void lost(ServerLevel level, ItemEntity item) {
        // Items without a handler are ignored.
        Handler handler = HANDLERS.get(item.getItem().getItem());
        if (handler != null) {
            handler.lost(level, item);
        }
    }
}
