// Stand-in for Minecraft (the host), not part of the mod: an entity with position, motion, collision, synced data and saving.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.fabricmc.fabric.api.attachment.v1.AttachmentTarget;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jspecify.annotations.Nullable;

/**
 * Keeps position, motion, rotation, a simple axis-by-axis collision, removal and a small save
 * format. Minecraft's per-tick fire damage, water, portals, passengers and poses are left out.
 */
public abstract class Entity implements AttachmentTarget {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final EntityType<?> type;
    private final Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private EntityDimensions dimensions;
    private AABB bb;
    private @Nullable RemovalReason removalReason;
    private boolean invulnerable, noGravity;
    protected final SynchedEntityData entityData;
    public double xo, yo, zo;
    public boolean noPhysics, hurtMarked;
    public int tickCount, invulnerableTime;
    private int remainingFireTicks;
    protected boolean onGround;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(position);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    protected void readAdditionalSaveData(ValueInput input) {}

    protected void addAdditionalSaveData(ValueOutput output) {}

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    @Override
    public Map<AttachmentType<?>, Object> fabric_attachments() {
        return attachments;
    }

    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }

    public boolean is(TagKey<EntityType<?>> tag) {
        return type.is(tag);
    }

    public boolean is(ResourceKey<EntityType<?>> key) {
        return ResourceKey.create(Registries.ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE.getKey(type)).equals(key);
    }

    protected Component getTypeName() {
        var key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return Component.translatable("entity." + key.getNamespace() + "." + key.getPath());
    }

    /**
     * Always the type name here, while Minecraft returns a custom name first when one is set.
     */
    public Component getName() {
        return getTypeName();
    }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }

    public void setPos(double x, double y, double z) {
        setPos(new Vec3(x, y, z));
    }

    public void setPos(Vec3 pos) {
        position = pos;
        bb = dimensions.makeBoundingBox(pos);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    /** The unit vector the rotations face: yaw 0 looks toward +z, yaw 90 toward -x, pitch 90 straight down. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
    public AABB getBoundingBox() { return bb; }
    /**
     * Always standing here, while Minecraft reads the pose from synced entity data, so crouching
     * or swimming sizes never apply.
     */
    public Pose getPose() { return Pose.STANDING; }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public void refreshDimensions() {
        dimensions = getDimensions(getPose());
        bb = dimensions.makeBoundingBox(position);
    }

    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public boolean onGround() { return onGround; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isPickable() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isAlive() { return !isRemoved(); }

    /** True where this side moves the entity: every server entity, and on the client only the local player. */
    public boolean isLocalInstanceAuthoritative() {
        return !level.isClientSide();
    }

    public void tick() {
        xo = position.x;
        yo = position.y;
        zo = position.z;
        tickCount++;
        if (invulnerableTime > 0) invulnerableTime--;
        // Fire only counts down here, while Minecraft also deals fire damage each second and puts
        // it out in water.
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (position.y < level.getMinY() - 64) onBelowWorld();
    }

    public void onBelowWorld() {
        discard();
    }

    /** Moves by {@code delta}, stopped by the colliders gathered around its path; noPhysics moves freely. */
    public void move(MoverType mover, Vec3 delta) {
        if (noPhysics) {
            setPos(position.add(delta));
            return;
        }
        // Unlike Minecraft, there is no step-up onto ledges and no world border, and
        // collectColliders is handed no entity shapes.
        AABB area = bb.expandTowards(delta);
        List<VoxelShape> shapes = collectColliders(this, level, List.of(), area);
        List<AABB> boxes = new ArrayList<>();
        AABB inside = bb.deflate(1.0E-7);
        for (VoxelShape shape : shapes) {
            for (AABB box : shape.toAabbs()) {
                if (!box.intersects(inside)) boxes.add(box);
            }
        }
        AABB box = bb;
        double[] moved = new double[3];
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.Y, Direction.Axis.X, Direction.Axis.Z}) {
            double d = delta.get(axis);
            for (AABB wall : boxes) d = clamp(axis, box, wall, d);
            moved[axis.ordinal()] = d;
            box = box.move(axis == Direction.Axis.X ? d : 0, axis == Direction.Axis.Y ? d : 0, axis == Direction.Axis.Z ? d : 0);
        }
        Vec3 done = new Vec3(moved[0], moved[1], moved[2]);
        onGround = done.y != delta.y && delta.y < 0;
        setPos(position.add(done));
        deltaMovement = deltaMovement.multiply(done.x != delta.x ? 0 : 1, done.y != delta.y ? 0 : 1, done.z != delta.z ? 0 : 1);
    }

    /** The shapes that stop {@code entity} in {@code area}: the given entity colliders, then the solid blocks. */
    private static List<VoxelShape> collectColliders(@Nullable Entity entity, Level level, List<VoxelShape> entityColliders, AABB area) {
        List<VoxelShape> shapes = new ArrayList<>(entityColliders);
        shapes.addAll(level.getBlockCollisions(area));
        return shapes;
    }

    private static double clamp(Direction.Axis axis, AABB box, AABB wall, double d) {
        for (Direction.Axis other : Direction.Axis.values()) {
            if (other != axis && (box.max(other) <= wall.min(other) || box.min(other) >= wall.max(other))) return d;
        }
        if (d > 0 && box.max(axis) <= wall.min(axis)) return Math.min(d, wall.min(axis) - box.max(axis));
        if (d < 0 && box.min(axis) >= wall.max(axis)) return Math.max(d, wall.max(axis) - box.min(axis));
        return d;
    }

    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    /** A teleport to {@code pos} facing the given rotations, keeping the motion. */
    public void teleportSetPosition(Vec3 pos, float yRot, float xRot) {
        setPos(pos);
        setYRot(yRot);
        setXRot(xRot);
    }

    public boolean isRemoved() { return removalReason != null; }
    public @Nullable RemovalReason getRemovalReason() { return removalReason; }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void kill(ServerLevel level) {
        remove(RemovalReason.KILLED);
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    /** Marks the entity removed and takes it out of its level (the server level fires the unload event). */
    public void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        level.removeEntity(this);
    }

    public boolean shouldBeSaved() {
        return removalReason == null || removalReason.shouldSave();
    }

    /**
     * The keys differ from Minecraft's, which stores position, motion and rotation as Pos, Motion
     * and Rotation lists, invulnerability as a boolean Invulnerable, and more fields such as Fire
     * and Air.
     */
    public void saveWithoutId(ValueOutput output) {
        output.putDouble("x", position.x);
        output.putDouble("y", position.y);
        output.putDouble("z", position.z);
        output.putDouble("dx", deltaMovement.x);
        output.putDouble("dy", deltaMovement.y);
        output.putDouble("dz", deltaMovement.z);
        output.putFloat("yaw", yRot);
        output.putFloat("pitch", xRot);
        output.store("UUID", UUIDUtil.CODEC, uuid);
        output.putByte("invulnerable", (byte) (invulnerable ? 1 : 0));
        addAdditionalSaveData(output);
        fabric_writeAttachments(output);
    }

    public void load(ValueInput input) {
        setPos(input.getDoubleOr("x", 0), input.getDoubleOr("y", 0), input.getDoubleOr("z", 0));
        setDeltaMovement(input.getDoubleOr("dx", 0), input.getDoubleOr("dy", 0), input.getDoubleOr("dz", 0));
        setYRot(input.getFloatOr("yaw", 0));
        setXRot(input.getFloatOr("pitch", 0));
        input.read("UUID", UUIDUtil.CODEC).ifPresent(this::setUUID);
        invulnerable = input.getByteOr("invulnerable", (byte) 0) != 0;
        readAdditionalSaveData(input);
        fabric_readAttachments(input);
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy, save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
