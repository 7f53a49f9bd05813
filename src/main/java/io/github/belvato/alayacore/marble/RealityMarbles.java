/*
 * Gathers marbles from every registered source and answers world questions about them: which
 * blocks are protected, whether a point is sheltered, how a new marble fares against overlapping
 * ones, and which marbles a segment shatters. register wires server events. Block breaks inside
 * any marble are refused, and natural spawns inside a non-closing marble are vetoed. A caster's
 * death, disconnect or destroying unload records that caster in per-server state. A forced-closing
 * end-tick phase then closes the marbles of recorded casters and of casters that no longer hold
 * them. displaced closes a caster's marbles once the caster leaves them.
 */
package io.github.belvato.alayacore.marble;

import io.github.belvato.alayacore.AlayaCore;
import io.github.belvato.alayacore.api.AlayaMana;
import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.mana.ManaData;
import io.github.belvato.alayacore.util.ServerState;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/** Reality-marble queries and mechanical close triggers. */
public final class RealityMarbles {
    /**
     * CLEAR lets the new marble go ahead; LOST means an overlapping marble was at least as strong,
     * and BROKEN or CLOSING name the phase of the overlapping marble that blocked it.
     */
    public enum Verdict { CLEAR, LOST, BROKEN, CLOSING }

    /** The spawn veto covers the natural family, not every server spawn. */
    private static final Set<EntitySpawnReason> NATURAL_SPAWNS =
            EnumSet.of(EntitySpawnReason.NATURAL, EntitySpawnReason.CHUNK_GENERATION,
                    EntitySpawnReason.STRUCTURE, EntitySpawnReason.PATROL);
    /**
     * Sources are kept in registration order, which is the order marbles lists them and so the
     * order every scan below visits them.
     */
    private static final List<RealityMarbleSource> SOURCES = new ArrayList<>();
    /**
     * Per-server set of caster UUIDs waiting for a forced close; closeForced and SERVER_STOPPED
     * both take it out.
     */
    private static final ServerState<Set<UUID>> UNAVAILABLE =
            ServerState.create(AlayaCore.id("reality_marble_unavailable"));

    /**
     * losers is non-empty only with CLEAR, when it holds every overlapping marble.
     */
    public record Overlap(Verdict verdict, List<RealityMarble> losers) {}

    private RealityMarbles() {}

    public static void register(RealityMarbleSource source) {
        SOURCES.add(source);
    }

    public static void register() {
        // Returning false cancels the break, so any block whose center lies in a marble of any
        // phase cannot be broken.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, entity) ->
                !protects(world, pos));
        // Non-natural reasons always load. A natural spawn is refused only when its position lies
        // in a non-closing marble, which is narrower than the block-break rule.
        ServerEntityEvents.ALLOW_LOAD.register((entity, level, reason, loaded) ->
                !NATURAL_SPAWNS.contains(reason) || !shelters(level, entity.position()));
        // Only server-side deaths are recorded, because the server is needed to reach the
        // per-server set.
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity.level() instanceof ServerLevel level) {
                unavailable(entity, level.getServer());
            }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                unavailable(handler.player, server));
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, level) -> {
            // Only removals whose reason destroys the entity count; an entity that is merely
            // unloaded with its chunk keeps its marbles.
            if (entity instanceof LivingEntity living && entity.getRemovalReason() != null
                    && entity.getRemovalReason().shouldDestroy()) {
                unavailable(living, level.getServer());
            }
        });
        // Puts the forced-closing phase before the default end-tick phase, so forced closes happen
        // before other default end-tick listeners run.
        ServerTickEvents.END_SERVER_TICK.addPhaseOrdering(FORCED_CLOSING, Event.DEFAULT_PHASE);
        ServerTickEvents.END_SERVER_TICK.register(FORCED_CLOSING, RealityMarbles::closeForced);
        // Drops the pending set when a server stops, so recorded casters do not carry over to the
        // next server.
        ServerLifecycleEvents.SERVER_STOPPED.register(UNAVAILABLE::remove);
    }

    /**
     * Builds a fresh list on each call, with each source's marbles added in source order.
     */
    public static List<RealityMarble> marbles(MinecraftServer server) {
        List<RealityMarble> marbles = new ArrayList<>();
        for (RealityMarbleSource source : SOURCES) marbles.addAll(source.marbles(server));
        return marbles;
    }

    /** Opening and standing marbles count as intact. */
    public static boolean intact(RealityMarble marble) {
        // BROKEN and CLOSING marbles are not intact.
        RealityMarble.Phase phase = marble.phase();
        return phase == RealityMarble.Phase.OPENING || phase == RealityMarble.Phase.STANDING;
    }

    public static double strength(LivingEntity caster) {
        ManaData mana = AlayaMana.get(caster);
        // A caster without mana data has strength 0, so that caster can never win an overlap.
        return mana == null ? 0.0 : mana.current();
    }

    public static boolean protects(Level level, BlockPos pos) {
        // Client levels are never protected; only server levels are checked against the sources.
        if (!(level instanceof ServerLevel server)) return false;
        for (RealityMarbleSource source : SOURCES) {
            if (source.protects(server, pos)) return true;
        }
        return false;
    }

    public static boolean refusesPlacement(BlockPlaceContext context, BlockState state) {
        // Checks every cell the placed state will occupy, so a two-cell block is refused if either
        // cell is protected.
        for (BlockPos pos : occupied(context.getClickedPos(), state)) {
            if (protects(context.getLevel(), pos)) return true;
        }
        return false;
    }

    private static List<BlockPos> occupied(BlockPos pos, BlockState state) {
        if (state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            // A lower half also occupies the cell above and an upper half the cell below; for
            // example, a door's lower half placed at pos checks pos and pos.above().
            return List.of(pos, state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF)
                    == DoubleBlockHalf.LOWER ? pos.above() : pos.below());
        }
        if (state.hasProperty(BlockStateProperties.BED_PART)
                && state.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            // Both properties are checked first because getConnectedDirection derives the other
            // bed half from the part and facing.
            return List.of(pos, pos.relative(BedBlock.getConnectedDirection(state)));
        }
        return List.of(pos);
    }

    /** The first non-closing marble in this dimension containing {@code point}; caster identity never enters. */
    public static @Nullable RealityMarble at(ServerLevel level, Vec3 point) {
        // Marbles are visited in source order, so the first containing marble wins even when
        // several contain the point.
        for (RealityMarble marble : marbles(level.getServer())) {
            if (marble.phase() == RealityMarble.Phase.CLOSING
                    || !marble.dimension().equals(level.dimension())) continue;
            if (marble.contains(point)) return marble;
        }
        return null;
    }

    /** Containment probe for live effects, not caster equality. */
    public static boolean shelters(ServerLevel level, Vec3 point) {
        return at(level, point) != null;
    }

    /**
     * Judges a new marble against those it overlaps: a broken or closing marble, or one at least as
     * strong as the caster, blocks it; otherwise the overlapping marbles are returned as losers.
     */
    public static Overlap overlap(ServerLevel level, LivingEntity caster, Vec3 center, double radius) {
        List<RealityMarble> overlapping = new ArrayList<>();
        for (RealityMarble incumbent : marbles(level.getServer())) {
            // Two spheres overlap when the distance between centers is at most the sum of radii,
            // and touching counts: radii 5 and 3 with centers 8 apart give 64 <= 64.
            double radii = incumbent.radius() + radius;
            if (incumbent.dimension().equals(level.dimension())
                    && center.distanceToSqr(incumbent.center()) <= radii * radii) {
                overlapping.add(incumbent);
            }
        }
        double strength = strength(caster);
        // Incumbents are judged in list order, and the first blocking one decides. A weaker
        // standing marble followed by a broken one gives BROKEN, while a stronger one listed
        // before a broken one gives LOST.
        for (RealityMarble incumbent : overlapping) {
            if (incumbent.phase() == RealityMarble.Phase.BROKEN) {
                return new Overlap(Verdict.BROKEN, List.of());
            }
            if (incumbent.phase() == RealityMarble.Phase.CLOSING) {
                return new Overlap(Verdict.CLOSING, List.of());
            }
            // Ties block the new marble: a caster with strength 50 against an incumbent with
            // strength 50 gets LOST.
            if (!(strength > incumbent.strength())) return new Overlap(Verdict.LOST, List.of());
        }
        // Reached only when every overlapping marble is intact and weaker; with nothing
        // overlapping, this is CLEAR with an empty list.
        return new Overlap(Verdict.CLEAR, List.copyOf(overlapping));
    }

    /** Shatters every intact marble in this dimension that the segment from {@code from} to {@code to} hits. */
    public static void shatter(ServerLevel level, Vec3 from, Vec3 to) {
        for (RealityMarble marble : marbles(level.getServer())) {
            if (!intact(marble) || !marble.dimension().equals(level.dimension())) continue;
            // A segment that misses gives null; a segment starting inside the sphere hits where it
            // leaves, or at its end if it stays inside.
            Vec3 impact = MarbleSphere.impact(marble.center(), marble.radius(), from, to);
            if (impact != null) marble.shatter(impact);
        }
    }

    /** Closes the entity's marbles once it has left their dimension or sphere. */
    public static void displaced(LivingEntity entity) {
        // Client-side entities are ignored.
        if (!(entity.level() instanceof ServerLevel level)) return;
        for (RealityMarble marble : marbles(level.getServer())) {
            if (marble.phase() == RealityMarble.Phase.CLOSING
                    || !marble.caster().getUUID().equals(entity.getUUID())) continue;
            // Closes when the caster is in another dimension or outside the sphere; standing
            // exactly on the boundary still counts as inside.
            if (!marble.dimension().equals(level.dimension())
                    || !marble.contains(entity.position())) marble.close();
        }
    }

    // Phase for the forced closes, ordered before the default end-tick listeners; callbacks only
    // record unavailable casters and this phase closes their marbles.
    private static final Identifier FORCED_CLOSING = AlayaCore.id("reality_marble_forced_closing");

    private static void unavailable(LivingEntity entity, MinecraftServer server) {
        UUID caster = entity.getUUID();
        for (RealityMarble marble : marbles(server)) {
            // Casters whose marbles are all closing are not recorded, since there is nothing left
            // to force closed.
            if (marble.phase() != RealityMarble.Phase.CLOSING
                    && marble.caster().getUUID().equals(caster)) {
                // Only records the UUID through server.execute; the marbles themselves are closed
                // later by closeForced.
                server.execute(() ->
                        UNAVAILABLE.getOrCreate(server, unused -> new HashSet<>()).add(caster));
                // One matching marble is enough, because the set covers all of the caster's
                // marbles at once.
                return;
            }
        }
    }

    private static void closeForced(MinecraftServer server) {
        // Taking the set out means each record acts once; the result is null when nothing was
        // recorded.
        Set<UUID> unavailable = UNAVAILABLE.remove(server);
        for (RealityMarble marble : marbles(server)) {
            if (marble.phase() == RealityMarble.Phase.CLOSING) continue;
            // Parsed as (recorded and unavailable) or not held, so a marble whose caster no longer
            // holds it closes even when nothing was recorded.
            if (unavailable != null && unavailable.contains(marble.caster().getUUID())
                    || !held(server, marble)) marble.close();
        }
    }

    /** Whether the caster still holds the marble: alive, in its dimension, the same servant, and, for players, still connected. */
    private static boolean held(MinecraftServer server, RealityMarble marble) {
        LivingEntity caster = marble.caster();
        // The player check compares object identity, so a player who reconnects is a new
        // ServerPlayer and the old marble no longer counts as held.
        return !caster.isRemoved() && caster.isAlive()
                && caster.level().dimension().equals(marble.dimension())
                && AlayaServants.servantId(caster).equals(marble.servant())
                && (!(caster instanceof ServerPlayer player)
                || server.getPlayerList().getPlayer(player.getUUID()) == player);
    }
}
