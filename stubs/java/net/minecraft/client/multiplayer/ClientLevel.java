// Stand-in for Minecraft (the host), not part of the mod: the client's mirror of one server world (same blocks, copied entities).
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class ClientLevel extends Level {
    private final RegistryAccess registries;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;

    /**
     * Built straight from the server level's dimension, blocks, registries and game time, and kept
     * in step by track and mirror, while Minecraft's client level is filled from network packets.
     */
    public ClientLevel(ServerLevel source) {
        super(source.dimension(), source.blocks());
        registries = source.registryAccess();
        gameTime = source.getGameTime();
    }

    @Override public boolean isClientSide() { return true; }
    @Override public RegistryAccess registryAccess() { return registries; }
    @Override public long getGameTime() { return gameTime; }
    @Override public @Nullable Entity getEntity(int id) { return entities.get(id); }
    @Override public Iterable<Entity> getAllEntities() { return List.copyOf(entities.values()); }

    @Override
    public void removeEntity(Entity entity) {
        entities.remove(entity.getId(), entity);
    }

    /** Plumbing: makes the client copy of a server entity (the local player for the client's own player; other players are not shown). */
    public void track(Entity source) {
        var local = Minecraft.getInstance().player;
        if (source instanceof Player) {
            if (local != null && local.getUUID().equals(source.getUUID())) entities.put(local.getId(), local);
            return;
        }
        Entity copy = source.getType().create(this);
        if (copy == null) return;
        copy.setId(source.getId());
        copy.setUUID(source.getUUID());
        entities.put(copy.getId(), copy);
        copy(source, copy);
    }

    /** Plumbing run after each server tick: time, entity positions, rotations, data and removals. */
    public void mirror(ServerLevel source) {
        gameTime = source.getGameTime();
        for (Entity entity : source.getAllEntities()) {
            Entity copy = entities.get(entity.getId());
            if (copy == null) track(entity);
            else copy(entity, copy);
        }
        for (Entity copy : getAllEntities()) {
            Entity original = source.getEntity(copy.getId());
            if (original == null || original.isRemoved()) copy.setRemoved(original == null ? Entity.RemovalReason.DISCARDED : original.getRemovalReason());
        }
    }

    private static void copy(Entity from, Entity to) {
        to.setPos(from.position());
        to.setYRot(from.getYRot());
        to.setXRot(from.getXRot());
        if (!to.isLocalInstanceAuthoritative() || from.hurtMarked) to.setDeltaMovement(from.getDeltaMovement());
        from.hurtMarked = false;
        to.getEntityData().assignValues(from.getEntityData());
        if (from instanceof LivingEntity living && to instanceof LivingEntity mirror) {
            mirror.setHealth(living.getHealth());
            mirror.setSprinting(living.isSprinting());
        }
    }
}
