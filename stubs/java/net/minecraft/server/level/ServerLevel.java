// Stand-in for Minecraft (the host), not part of the mod: a server world: blocks, entities, time, weather, explosions.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<Integer, Entity> byId = new LinkedHashMap<>();
    private final Map<UUID, Entity> byUuid = new HashMap<>();
    private long gameTime;
    private boolean raining, thundering;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, new HashMap<>());
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    @Override public boolean isClientSide() { return false; }
    @Override public RegistryAccess registryAccess() { return server.registryAccess(); }
    @Override public long getGameTime() { return gameTime; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }
    public GameRules getGameRules() { return server.getGameRules(); }

    /** World-global values are kept on the overworld. */
    @Override
    public AttachmentTarget globalAttachments() {
        return server.overworld();
    }

    /** Plumbing shared with the client mirror, which reads the same blocks. */
    public Map<BlockPos, BlockState> blocks() { return blocks; }

    /**
     * The clear and weather durations are ignored in this stub, so rain and thunder never end by
     * themselves, unlike in the game, where those timers count down.
     */
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    /** True when no solid block stands above {@code pos}. */
    public boolean canSeeSky(BlockPos pos) {
        for (var entry : blocks.entrySet()) {
            BlockPos at = entry.getKey();
            if (at.getX() == pos.getX() && at.getZ() == pos.getZ() && at.getY() > pos.getY() && isSolid(entry.getValue())) return false;
        }
        return true;
    }

    /** Adds the entity (refused when its UUID is taken), fires the load event and mirrors it to the client. */
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || byUuid.containsKey(entity.getUUID())) return false;
        byId.put(entity.getId(), entity);
        byUuid.put(entity.getUUID(), entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        var client = Minecraft.getInstance().level;
        if (client != null && client.dimension().equals(dimension()) && !entity.isRemoved()) client.track(entity);
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        if (byId.get(entity.getId()) != entity) return;
        byId.remove(entity.getId());
        byUuid.remove(entity.getUUID());
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
    }

    @Override public @Nullable Entity getEntity(int id) { return byId.get(id); }
    public @Nullable Entity getEntity(UUID uuid) { return byUuid.get(uuid); }
    @Override public Iterable<Entity> getAllEntities() { return List.copyOf(byId.values()); }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : byId.values()) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    /** One tick: game time, then every entity present at its start that is still there. */
    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) entity.tick();
        }
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        removeBlock(pos, false);
        ItemStack stack = new ItemStack(state.getBlock().asItem());
        // Drops exactly one of the block's own item, unlike the game, which rolls the block's loot
        // table for its drops.
        if (drop && !stack.isEmpty()) addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        return true;
    }

    /** A player breaking a block: the break event may refuse it; a creative player gets no drop. */
    public boolean playerBreak(ServerPlayer player, BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (state.isAir() || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(this, player, pos, state, null)) return false;
        return destroyBlock(pos, !player.isCreative());
    }

    public ServerExplosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        ServerExplosion explosion = new ServerExplosion(this, source, new Vec3(x, y, z), radius, interaction != ExplosionInteraction.NONE);
        explosion.explode();
        return explosion;
    }

    /**
     * Empty body in this stub, unlike the game, which sends the sound to nearby players other than
     * the excepted entity.
     */
    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
