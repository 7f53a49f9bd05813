// Stand-in for Minecraft (the host), not part of the mod: a world: blocks (air by default), entity look-ups, ray casts.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

public abstract class Level implements AttachmentTarget {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final ResourceKey<Level> dimension;
    protected final Map<BlockPos, BlockState> blocks;

    protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks) {
        this.dimension = dimension;
        this.blocks = blocks;
    }

    @Override
    public Map<AttachmentType<?>, Object> fabric_attachments() {
        return attachments;
    }

    /** Where world-global values live: the overworld's attachments (the client world on the client). */
    public AttachmentTarget globalAttachments() {
        return this;
    }

    public abstract boolean isClientSide();
    public abstract RegistryAccess registryAccess();
    public abstract long getGameTime();
    public abstract @Nullable Entity getEntity(int id);
    /** Every entity in this world (plumbing behind the look-ups). */
    public abstract Iterable<Entity> getAllEntities();
    /** Plumbing: takes a removed entity out of this world. */
    public abstract void removeEntity(Entity entity);

    public ResourceKey<Level> dimension() { return dimension; }
    /**
     * Fixed at -64 here; in Minecraft it comes from the dimension type and is 0 in the Nether and
     * the End.
     */
    public int getMinY() { return -64; }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Stores the state (air clears the position); true if it changed. Flags are accepted and not used. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos.immutable(), state);
        return old == null ? !state.isAir() : !old.equals(state);
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        // Always air here; Minecraft leaves the block's fluid, so a waterlogged block becomes
        // water.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** True for a block that stops bodies: anything but air and liquids (each a full cube). */
    public static boolean isSolid(BlockState state) {
        return !state.isAir() && !(state.getBlock() instanceof LiquidBlock);
    }

    public List<VoxelShape> getBlockCollisions(AABB area) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(area.minX, area.minY, area.minZ),
                BlockPos.containing(area.maxX, area.maxY, area.maxZ))) {
            // Counts as a full cube here; Minecraft uses each block's own collision shape, so tall
            // grass does not collide there.
            if (isSolid(getBlockState(pos))) shapes.add(Shapes.create(new AABB(pos)));
        }
        return shapes;
    }

    /** True when no solid block overlaps the box (touching faces do not count). */
    public boolean noCollision(AABB box) {
        AABB inner = box.deflate(1.0E-7);
        for (VoxelShape shape : getBlockCollisions(inner)) {
            for (AABB wall : shape.toAabbs()) if (wall.intersects(inner)) return false;
        }
        return true;
    }

    /**
     * The entity is ignored here; Minecraft also counts hard-collision entities such as boats.
     */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        return noCollision(box);
    }

    /** Walks the blocks the segment crosses, in order, and stops at the first solid one (or liquid, when asked). */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo(), d = to.subtract(from);
        int[] cell = {floor(from.x), floor(from.y), floor(from.z)}, step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (Direction.Axis axis : Direction.Axis.values()) {
            int i = axis.ordinal();
            double v = d.get(axis), start = from.get(axis);
            step[i] = v > 0 ? 1 : v < 0 ? -1 : 0;
            delta[i] = v == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(v);
            next[i] = v == 0 ? Double.POSITIVE_INFINITY : (v > 0 ? cell[i] + 1 - start : start - cell[i]) * delta[i];
        }
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = getBlockState(pos);
            if (isSolid(state) || context.fluid() == ClipContext.Fluid.ANY && !state.getFluidState().isEmpty()) {
                // Tests the whole cell; Minecraft tests the block shape the context names, so rays
                // pass through grass there.
                BlockHitResult hit = AABB.clip(List.of(new AABB(0, 0, 0, 1, 1, 1)), from, to, pos);
                if (hit != null) return hit;
            }
            int i = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[i] > 1) break;
            cell[i] += step[i];
            next[i] += delta[i];
        }
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
    }

    private static int floor(double v) {
        return (int) Math.floor(v);
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(entity)) found.add(entity);
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : getEntities(null, box, e -> true)) {
            if (type.isInstance(entity) && filter.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }
}
