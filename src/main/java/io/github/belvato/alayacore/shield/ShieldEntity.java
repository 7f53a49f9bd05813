package io.github.belvato.alayacore.shield;

import io.github.belvato.alayacore.combat.AttackData;
import io.github.belvato.alayacore.combat.Attacks;
import io.github.belvato.alayacore.network.ShieldHitPayload;
import io.github.belvato.alayacore.rank.Rank;

import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Base of every shield: a shape at the entity's position, facing its look direction, with hit
 * points and a rank. Addons extend it and give the shape.
 */
public abstract class ShieldEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HP =
            SynchedEntityData.defineId(ShieldEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_MAX_HP =
            SynchedEntityData.defineId(ShieldEntity.class, EntityDataSerializers.FLOAT);
    /** The rank as its step, 0 (E) to 17 (EX++). */
    private static final EntityDataAccessor<Integer> DATA_RANK =
            SynchedEntityData.defineId(ShieldEntity.class, EntityDataSerializers.INT);
    /** The owner's UUID, synced so both sides let the owner through. */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.defineId(ShieldEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    /** Where and how it stood when it last pushed bodies out; null before it landed. */
    private @Nullable Vec3 pushedAt;
    private @Nullable Vec3 pushedFacing;

    protected ShieldEntity(EntityType<? extends ShieldEntity> type, Level level) {
        super(type, level);
        // A shield stays where it is placed: no physics, no gravity.
        this.noPhysics = true;
    }

    /** The shield's geometry, around its position and facing its look direction. */
    public abstract ShieldShape shape();

    /** Raises the shield for {@code owner} (null for nobody's) at full {@code maxHp}. */
    public void setup(@Nullable Entity owner, Rank rank, float maxHp) {
        entityData.set(DATA_OWNER, Optional.ofNullable(owner).map(Entity::getUUID));
        entityData.set(DATA_RANK, rank.step());
        entityData.set(DATA_MAX_HP, maxHp);
        entityData.set(DATA_HP, maxHp);
    }

    public Rank rank() {
        return Rank.of(entityData.get(DATA_RANK));
    }

    public float hp() {
        return entityData.get(DATA_HP);
    }

    public float maxHp() {
        return entityData.get(DATA_MAX_HP);
    }

    private void setHp(float hp) {
        entityData.set(DATA_HP, Math.clamp(hp, 0.0F, maxHp()));
    }

    /** Every body except the owner and the shield itself is kept out. */
    public boolean blocks(Entity entity) {
        return entity != this && !entityData.get(DATA_OWNER).equals(Optional.of(entity.getUUID()));
    }

    /**
     * Takes a hit at {@code point} through {@link ShieldRules#hpAfterHit}: an attack whose rank
     * overwhelms the shield's breaks it, anything else costs its damage. Every player in the level
     * hears of the hit; at 0 HP the shield is gone. True when HP was lost.
     */
    public boolean hurtAt(ServerLevel level, DamageSource source, float amount, Vec3 point) {
        if (!isAlive()) {
            return false;
        }
        AttackData attack = Attacks.of(source);
        float hp = hp();
        float left = (float) ShieldRules.hpAfterHit(attack == null ? null : attack.rank(), rank(), hp, amount);
        setHp(left);
        // For example, 10 HP hit for 4 reports 4 taken; a hit of 15 reports the 10 there were.
        ShieldHitPayload payload = new ShieldHitPayload(getId(), point, hp - left);
        for (ServerPlayer player : level.players()) {
            ServerPlayNetworking.send(player, payload);
        }
        if (left <= 0) {
            discard();
        }
        return left < hp;
    }

    /** A hit on the entity itself lands on the shape where the dealer meets it. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        Entity dealer = Attacks.dealer(source);
        Vec3 point = dealer == null ? position()
                : shape().nearestPoint(position(), getLookAngle(), dealer.getBoundingBox().getCenter());
        return hurtAt(level, source, amount, point);
    }

    /** Pushes bodies out when the shield lands, and again each tick it has been moved or turned. */
    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel && (pushedAt == null || pushedFacing == null
                || pushedAt.distanceToSqr(position()) > 0 || pushedFacing.distanceToSqr(getLookAngle()) > 0)) {
            pushedAt = position();
            pushedFacing = getLookAngle();
            SolidShields.pushOut(this);
        }
    }

    @Override
    public boolean isNoGravity() {
        return true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HP, 1.0F);
        builder.define(DATA_MAX_HP, 1.0F);
        builder.define(DATA_RANK, 0);
        builder.define(DATA_OWNER, Optional.empty());
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putFloat("hp", hp());
        output.putFloat("max_hp", maxHp());
        output.store("rank", Rank.CODEC, rank());
        entityData.get(DATA_OWNER).ifPresent(owner -> output.store("owner", UUIDUtil.CODEC, owner));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        // The maximum is set first so the HP is clamped against it; an E rank stands in for a bad one.
        entityData.set(DATA_MAX_HP, Math.max(0.0F, input.getFloatOr("max_hp", 1.0F)));
        setHp(input.getFloatOr("hp", maxHp()));
        entityData.set(DATA_RANK, input.read("rank", Rank.CODEC).map(Rank::step).orElse(0));
        entityData.set(DATA_OWNER, input.read("owner", UUIDUtil.CODEC));
    }
}
