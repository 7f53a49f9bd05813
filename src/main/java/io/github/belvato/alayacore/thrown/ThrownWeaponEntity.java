package io.github.belvato.alayacore.thrown;

import com.mojang.serialization.Codec;

import io.github.belvato.alayacore.combat.AttackTags;
import io.github.belvato.alayacore.combat.WeaponBlocks;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.shield.Shields;

import java.util.UUID;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/// A thrown weapon in flight.
public class ThrownWeaponEntity extends Entity {
    /// Asked each flying tick before the weapon resolves its hits, with the first point it would hit this tick:
    /// return `true` and the rest of the tick is skipped.
    @FunctionalInterface
    public interface Interceptor {
        boolean intercept(ServerLevel level, ThrownWeaponEntity weapon, Vec3 from, Vec3 to, BlockHitResult block,
                          Vec3 firstImpact);
    }

    /// Asked just before the projectile advances each tick — return `true` and the flight is yours, motion and collision alike.
    @FunctionalInterface
    public interface Flight {
        boolean fly(ServerLevel level, ThrownWeaponEntity weapon);
    }

    /**
     * The first listener returning true ends the loop; later listeners are not asked.
     */
    public static final Event<Interceptor> INTERCEPT =
        EventFactory.createArrayBacked(Interceptor.class, all -> (level, weapon, from, to, block, firstImpact) -> {
            for (Interceptor listener : all) {
                if (listener.intercept(level, weapon, from, to, block, firstImpact)) {
                    return true;
                }
            }
            return false;
        });

    private static final EntityDataAccessor<ItemStack> DATA_ITEM =
        SynchedEntityData.defineId(ThrownWeaponEntity.class, EntityDataSerializers.ITEM_STACK);
    private static final EntityDataAccessor<Byte> DATA_STATE =
        SynchedEntityData.defineId(ThrownWeaponEntity.class, EntityDataSerializers.BYTE);

    /// Base hit box size, scaled by the size factor.
    private static final float BOX = 0.5F;
    private static final int TRACKING_CHUNKS = 8;
    private static final int UPDATE_TICKS = 1;

    private static final double GRAVITY = 0.05;
    /// Drag applied each tick while falling.
    private static final double DRAG = 0.99;
    /// Velocity multiplier for a kept weapon bouncing off what it struck.
    private static final Vec3 BOUNCE = new Vec3(-0.01, -0.1, -0.01);
    /// Margin around candidate entities' boxes when looking for a hit.
    private static final float HIT_MARGIN = 0.3F;
    private static final double SINK = 0.05;
    /// How far around a stuck weapon to look for something holding it.
    private static final double SUPPORT = 0.06;

    private static final EntityDataAccessor<Float> DATA_SCALE =
        SynchedEntityData.defineId(ThrownWeaponEntity.class, EntityDataSerializers.FLOAT);

    private static final EntityDataAccessor<Integer> DATA_FORMATION =
        SynchedEntityData.defineId(ThrownWeaponEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_FORMATION_DURATION =
        SynchedEntityData.defineId(ThrownWeaponEntity.class, EntityDataSerializers.INT);

    /// Which side the toss animation spins to, as set by {@link #spin}.
    private static final EntityDataAccessor<Integer> DATA_THROW_SIDE =
        SynchedEntityData.defineId(ThrownWeaponEntity.class, EntityDataSerializers.INT);
    /// The game tick the current toss began: the animation clock.
    private static final EntityDataAccessor<Long> DATA_THROW_START =
        SynchedEntityData.defineId(ThrownWeaponEntity.class, EntityDataSerializers.LONG);

    private @Nullable UUID owner;
    private long vanishAt;
    /// Height the weapon was thrown from.
    private double thrownFromY;

    private ResourceKey<DamageType> damageType = DamageTypes.GENERIC;
    /// A fixed number instead of the item's damage.
    private @Nullable Float fixedDamage;
    /// Explosion power when a weapon that isn't kept hits a block; zero for none.
    private float blastPower;
    /// A held projection: not flown, not struck — until {@link #releaseProjection released}.
    private boolean held;
    /// Whether the entity is saved with the world.
    private boolean saved = true;
    /// A flight the weapon flies itself, ahead of the default one.
    private @Nullable Flight flight;

    public ThrownWeaponEntity(EntityType<? extends ThrownWeaponEntity> type, Level level) {
        super(type, level);
        // Motion and collision are done by hand in tick, not by the entity's own physics.
        this.noPhysics = true;
    }

    /// The type the mod's thrown weapons share.
    public static <T extends ThrownWeaponEntity> EntityType.Builder<T> type(EntityType.EntityFactory<T> factory) {
        return EntityType.Builder.of(factory, MobCategory.MISC)
            .sized(BOX, BOX)
            .fireImmune()
            .clientTrackingRange(TRACKING_CHUNKS)
            .updateInterval(UPDATE_TICKS);
    }

    /// Set a weapon flying, the way every launcher does.
    public static ThrownWeaponEntity launch(ServerLevel level, EntityType<ThrownWeaponEntity> type,
                                            LivingEntity owner, ItemStack item, Vec3 from, Vec3 velocity,
                                            ResourceKey<DamageType> damageType) {
        var weapon = new ThrownWeaponEntity(type, level);
        weapon.damageType = damageType;
        weapon.throwFrom(owner, item, from, velocity);
        level.addFreshEntity(weapon);
        return weapon;
    }

    /// Set the item, size, owner, lifetime and motion of a fresh throw.
    protected void throwFrom(LivingEntity owner, ItemStack item, Vec3 from, Vec3 velocity) {
        // The entity always carries a single item, whatever the thrown stack's count.
        entityData.set(DATA_ITEM, item.copyWithCount(1));
        entityData.set(DATA_SCALE, owner.getScale());
        this.owner = owner.getUUID();
        // Lifetime is counted from the throw in game ticks; only owned weapons expire by time.
        this.vanishAt = level().getGameTime() + AlayaConfig.thrownWeapons().lifetimeTicks();
        this.thrownFromY = from.y;
        setPos(from);
        setDeltaMovement(velocity);
        face(this, velocity);
    }

    /// Point an entity down a direction of travel.
    public static void face(Entity entity, Vec3 direction) {
        Vec3 unit = direction.normalize();
        // Yaw comes from the horizontal direction; the clamp keeps asin defined when rounding
        // pushes y just past ±1.
        entity.setYRot((float) (Mth.atan2(-unit.x, unit.z) * Mth.RAD_TO_DEG));
        entity.setXRot((float) (-Math.asin(Mth.clamp(unit.y, -1.0, 1.0)) * Mth.RAD_TO_DEG));
    }

    /// Strike for this much instead of the item's formula.
    public void fixedDamage(float damage) {
        fixedDamage = damage;
    }

    /// Explode with this power where it hits a block.
    public void blast(float power) {
        blastPower = power;
    }

    /// Scale the weapon's size by a factor.
    public void sized(float factor) {
        // This multiplies the current scale, so calls compound: the owner's 1.0 sized twice by 2
        // gives 4.0.
        entityData.set(DATA_SCALE, scale() * factor);
    }

    /// First spend some ticks forming before it flies.
    public void form(int ticks) {
        entityData.set(DATA_FORMATION_DURATION, ticks);
        entityData.set(DATA_FORMATION, ticks);
    }

    /// Be a held projection: not flying, not striking, not landing — until {@link #releaseProjection released}.
    public void hold() {
        held = true;
    }

    /// Don't save this entity with the world.
    public void unsaved() {
        saved = false;
    }

    /// Start the toss animation toward `side`.
    public void spin(int side) {
        entityData.set(DATA_THROW_SIDE, side);
        entityData.set(DATA_THROW_START, level().getGameTime());
    }

    /// The flight this weapon flies itself, if any.
    public @Nullable Flight flight() {
        return flight;
    }

    public void setFlight(@Nullable Flight flight) {
        this.flight = flight;
    }

    /// Whether this is a held projection.
    public boolean heldProjection() {
        return held;
    }

    /// Let the projection fly with the given velocity; a held one gets a fresh lifetime.
    public void releaseProjection(Vec3 velocity) {
        // Only a held projection gets a new lifetime, so releasing one doesn't vanish at once from
        // a clock that ran while it was held.
        if (held && level() instanceof ServerLevel level) {
            vanishAt = level.getGameTime() + AlayaConfig.thrownWeapons().lifetimeTicks();
        }
        held = false;
        setDeltaMovement(velocity);
        face(this, velocity);
    }

    /// Halt the weapon: a kept one lands where it is, any other is discarded.
    public void stop(ServerLevel level) {
        setDeltaMovement(Vec3.ZERO);
        // The state is left FALLING, so a kept weapon drops under gravity from the next tick
        // unless landed changes it.
        setState(State.FALLING);
        if (kept()) {
            landed(level);
        } else {
            discard();
        }
    }

    public int throwSide() {
        return entityData.get(DATA_THROW_SIDE);
    }

    /// Ticks since the toss animation started.
    public float throwAge(float partialTick) {
        // If spin was never called the start is 0, and the age equals the world's game time.
        return level().getGameTime() - entityData.get(DATA_THROW_START) + partialTick;
    }

    public int formationRemaining() {
        return entityData.get(DATA_FORMATION);
    }

    public float formation(float partialTick) {
        int duration = entityData.get(DATA_FORMATION_DURATION);
        // A duration of 0 counts as fully formed. E.g. duration 10, remaining 4, partial tick 0.5
        // gives (10 - 4 + 0.5) / 10 = 0.65.
        return duration == 0 ? 1.0F : Math.min(1.0F, (duration - formationRemaining() + partialTick) / duration);
    }

    public ItemStack item() {
        return entityData.get(DATA_ITEM);
    }

    void setItem(ItemStack item) {
        entityData.set(DATA_ITEM, item);
        if (level() instanceof ServerLevel level) {
            // The hook only runs on the server.
            itemChanged(level, item);
        }
    }

    public float scale() {
        return entityData.get(DATA_SCALE);
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    public boolean flying() {
        return state() == State.FLYING;
    }

    protected boolean stuck() {
        return state() == State.STUCK;
    }

    private State state() {
        // Indexes by the stored byte. Loading keeps it in range, and setState only ever writes
        // valid ordinals.
        return State.values()[entityData.get(DATA_STATE)];
    }

    private void setState(State state) {
        entityData.set(DATA_STATE, (byte) state.ordinal());
    }

    public @Nullable UUID owner() {
        return owner;
    }

    ResourceKey<DamageType> damageType() {
        return damageType;
    }

    protected void damageType(ResourceKey<DamageType> type) {
        this.damageType = type;
    }

    @Nullable Float fixedDamage() {
        return fixedDamage;
    }

    double thrownFromY() {
        return thrownFromY;
    }

    /// Whether an owned weapon's lifetime has run out.
    protected boolean timeUp() {
        // An unowned weapon never times out.
        return owner != null && level().getGameTime() >= vanishAt;
    }

    /// Called when the lifetime runs out or the weapon falls below the world; discards it by default.
    protected void expire(ServerLevel level) {
        discard();
    }

    /// Whether the weapon stays where it lands rather than being discarded.
    protected boolean kept() {
        return false;
    }

    /// Called when a kept weapon comes to rest.
    protected void landed(ServerLevel level) {}

    /// Called before the weapon is discarded after a strike or after hitting a block without being kept.
    protected void forget(ServerLevel level) {}

    /// Called on the server when the item is replaced.
    protected void itemChanged(ServerLevel level, ItemStack item) {}

    @Override
    public void tick() {
        super.tick();
        // The state is read once; changes made during this tick take effect next tick.
        var state = state();
        var server = level() instanceof ServerLevel level ? level : null;

        // Expiry comes before every other branch, so a stuck or forming weapon still vanishes on
        // time; a held projection never expires here.
        if (server != null && !held && timeUp()) {
            expire(server);
            return;
        }

        // A stuck weapon neither moves nor strikes; it only checks each tick whether something
        // still holds it.
        if (state == State.STUCK) {
            if (server != null) {
                lie(server);
            }
            return;
        }

        // The countdown runs on the server only and reaches clients through synced data; the
        // weapon stays put until it hits zero.
        if (formationRemaining() > 0) {
            if (server != null) {
                entityData.set(DATA_FORMATION, formationRemaining() - 1);
            }
            return;
        }

        if (held) {
            return;
        }

        // A custom flight runs only while FLYING; once the weapon falls, the default motion takes
        // over.
        if (server != null && flight != null && state == State.FLYING && flight.fly(server, this)) {
            return;
        }

        Vec3 velocity = getDeltaMovement();
        // Drag and then gravity, since isNoGravity is always true. From rest, vertical speed goes
        // 0 → -0.05 → -0.0995.
        if (state == State.FALLING) {
            velocity = velocity.scale(DRAG).add(0, -GRAVITY, 0);
        }

        Vec3 from = position();
        Vec3 to = from.add(velocity);
        // Cut the move short at the first solid block; fluids are ignored.
        var block = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE, this));
        if (block.getType() != HitResult.Type.MISS) {
            to = block.getLocation();
        }

        // Unowned weapons never strike or stick: they just stop at the block they meet.
        if (server != null && owner() != null) {
            if (state == State.FLYING) {
                var shield = Shields.firstHit(server, from, to);
                // Only entities before the first shield crossed can be hit.
                var hit = ProjectileUtil.getEntityHitResult(server, this, from, shield == null ? to : shield.entry(),
                    getBoundingBox().expandTowards(velocity).inflate(1), this::canStrike, HIT_MARGIN);
                // The first point the shot would hit this tick.
                Vec3 firstImpact = hit != null ? hit.getLocation()
                    : shield != null ? shield.entry() : to;
                // Listeners get the full unclipped end point, not the block-clipped `to`.
                if (INTERCEPT.invoker().intercept(server, this, from, from.add(velocity), block, firstImpact)) {
                    return;
                }
                if (hit != null) {
                    setPos(hit.getLocation());
                    struck(server, ThrownWeaponDamage.strike(server, this, hit.getEntity(), velocity), velocity);
                    return;
                }
                // A shield crossed with no entity before it takes the strike.
                if (shield != null) {
                    setPos(shield.entry());
                    struck(server, ThrownWeaponDamage.strike(server, this, shield, velocity), velocity);
                    return;
                }
            }
            if (block.getType() != HitResult.Type.MISS) {
                stick(server, block, velocity);
                return;
            }
        }

        // On a block hit the weapon rests at the hit point with zero velocity and keeps its last
        // facing.
        setDeltaMovement(block.getType() == HitResult.Type.MISS ? velocity : Vec3.ZERO);
        setPos(to);
        if (block.getType() == HitResult.Type.MISS) {
            face(this, velocity);
        }
    }

    /**
     * The owner is never struck by its own weapon.
     */
    private boolean canStrike(Entity entity) {
        return entity.isAlive() && entity.isPickable() && !entity.isSpectator()
                && !AttackTags.thrownWeaponsPassThrough(entity)
                && (owner() == null || !entity.getUUID().equals(owner()));
    }

    /// A kept weapon that survives the strike bounces off and falls; any other is gone.
    private void struck(ServerLevel level, boolean broken, Vec3 velocity) {
        // BOUNCE reverses the motion and damps it, e.g. velocity (2, 0.5, 0) becomes (-0.02,
        // -0.05, 0).
        if (!broken && kept()) {
            setDeltaMovement(velocity.multiply(BOUNCE));
            setState(State.FALLING);
            return;
        }
        forget(level);
        discard();
    }

    private void stick(ServerLevel level, BlockHitResult block, Vec3 velocity) {
        if (!kept()) {
            // A weapon that isn't kept explodes if it carries a blast, then is gone.
            if (blastPower > 0.0F) {
                var point = block.getLocation();
                level.explode(this, point.x, point.y, point.z, blastPower,
                    WeaponBlocks.allowed(level) ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE);
            }
            forget(level);
            discard();
            return;
        }

        // Sink a little past the surface along the travel direction, so the SUPPORT box in lie()
        // overlaps the block that holds it.
        setPos(block.getLocation().add(velocity.normalize().scale(SINK)));
        setDeltaMovement(Vec3.ZERO);
        // landed runs before the state turns STUCK, so it still sees the weapon as not stuck.
        landed(level);
        setState(State.STUCK);
    }

    /// A stuck weapon falls once nothing around it holds it.
    private void lie(ServerLevel level) {
        // The box is a SUPPORT-sized cube around the weapon's position. Once nothing solid
        // overlaps it, the weapon falls under drag and gravity.
        if (level.noCollision(new AABB(position(), position()).inflate(SUPPORT))) {
            setState(State.FALLING);
        }
    }

    @Override
    public void onBelowWorld() {
        if (level() instanceof ServerLevel level) {
            expire(level);
        }
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return super.getDimensions(pose).scale(scale());
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        // Resizes the hit box on both sides whenever the scale changes.
        if (DATA_SCALE.equals(accessor)) {
            refreshDimensions();
        }
    }

    @Override
    protected Component getTypeName() {
        return item().getHoverName();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // The weapon can't be damaged.
        return false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
        builder.define(DATA_STATE, (byte) State.FLYING.ordinal());
        builder.define(DATA_SCALE, 1.0F);
        builder.define(DATA_FORMATION, 0);
        builder.define(DATA_FORMATION_DURATION, 0);
        builder.define(DATA_THROW_SIDE, 0);
        builder.define(DATA_THROW_START, 0L);
    }

    @Override
    public boolean shouldBeSaved() {
        return saved && super.shouldBeSaved();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("item", ItemStack.OPTIONAL_CODEC, item());
        output.putFloat("scale", scale());
        output.putInt("formation", formationRemaining());
        output.putInt("formation_duration", entityData.get(DATA_FORMATION_DURATION));
        output.putInt("throw_side", throwSide());
        output.putLong("throw_start", entityData.get(DATA_THROW_START));
        output.putDouble("thrown_from_y", thrownFromY);
        if (owner != null) {
            output.store("owner", UUIDUtil.CODEC, owner);
        }
        output.putLong("vanish_at", vanishAt);
        output.store("damage_type", ResourceKey.codec(Registries.DAMAGE_TYPE), damageType);
        if (fixedDamage != null) {
            output.putFloat("damage", fixedDamage);
        }
        output.putFloat("blast_power", blastPower);
        output.putByte("state", entityData.get(DATA_STATE));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        entityData.set(DATA_ITEM, input.read("item", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY));
        entityData.set(DATA_SCALE, input.getFloatOr("scale", 1.0F));
        // Negative counts are clamped to 0 so a loaded weapon never forms backwards.
        entityData.set(DATA_FORMATION, Math.max(0, input.getIntOr("formation", 0)));
        entityData.set(DATA_FORMATION_DURATION, Math.max(0, input.getIntOr("formation_duration", 0)));
        entityData.set(DATA_THROW_SIDE, input.getIntOr("throw_side", 0));
        entityData.set(DATA_THROW_START, input.getLongOr("throw_start", 0L));
        // Without a stored height, the current height stands in.
        thrownFromY = input.getDoubleOr("thrown_from_y", getY());
        owner = input.read("owner", UUIDUtil.CODEC).orElse(null);
        // A missing value loads as 0, so an owned weapon expires on its first tick.
        vanishAt = input.getLongOr("vanish_at", 0L);
        // Keeps the current damage type when none is stored.
        damageType = input.read("damage_type", ResourceKey.codec(Registries.DAMAGE_TYPE)).orElse(damageType);
        fixedDamage = input.read("damage", Codec.FLOAT).orElse(null);
        blastPower = input.getFloatOr("blast_power", 0.0F);
        // floorMod wraps any stored byte into the three states, e.g. 5 becomes STUCK and -1
        // becomes STUCK.
        entityData.set(DATA_STATE, (byte) Math.floorMod(input.getByteOr("state", (byte) 0), State.values().length));
    }

    enum State {FLYING, FALLING, STUCK}
}
