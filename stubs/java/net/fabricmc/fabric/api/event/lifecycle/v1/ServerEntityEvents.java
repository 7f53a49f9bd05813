// Stand-in for Fabric API, not part of the mod: events as entities enter and leave a server level.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;

public final class ServerEntityEvents {
    /** Asked before a spawned entity joins a level; any listener answering false keeps it out. */
    public static final Event<AllowLoad> ALLOW_LOAD = EventFactory.createArrayBacked(AllowLoad.class,
            all -> (entity, level, reason, loaded) -> {
                for (AllowLoad listener : all) {
                    if (!listener.allowLoad(entity, level, reason, loaded)) return false;
                }
                return true;
            });
    public static final Event<Load> ENTITY_LOAD = EventFactory.createArrayBacked(Load.class, all -> (entity, level) -> {
        for (Load listener : all) listener.onLoad(entity, level);
    });
    public static final Event<Unload> ENTITY_UNLOAD = EventFactory.createArrayBacked(Unload.class, all -> (entity, level) -> {
        for (Unload listener : all) listener.onUnload(entity, level);
    });

    private ServerEntityEvents() {}

    @FunctionalInterface
    public interface AllowLoad {
        /** {@code loaded} is true when the entity is read back from a save rather than newly spawned. */
        boolean allowLoad(Entity entity, ServerLevel level, EntitySpawnReason reason, boolean loaded);
    }

    @FunctionalInterface
    public interface Load {
        void onLoad(Entity entity, ServerLevel level);
    }

    @FunctionalInterface
    public interface Unload {
        void onUnload(Entity entity, ServerLevel level);
    }
}
