// Stand-in for Minecraft (the host), not part of the mod: a living entity: health, hurt cooldown, armor, effects, attributes, hands, walking.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/**
 * Keeps a simplified health, hurt-cooldown, armor, effect and walking model. Minecraft's
 * absorption, shield blocking, fall damage and loot drops are left out.
 */
public abstract class LivingEntity extends Entity {
    private static final double GRAVITY = 0.08, FRICTION = 0.546, AIR_FRICTION = 0.91, KNOCKBACK = 0.4;
    private final AttributeMap attributes = new AttributeMap();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    /** The amount of the hit that started the current hurt cooldown; a later hit inside it deals only its excess. */
    private float lastHurt;
    private boolean sprinting;
    protected boolean dead;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    public int hurtTime;
    /** Movement input: strafe (x, left positive) and forward (z). */
    public float xxa, zza;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() { return health; }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public boolean isDeadOrDying() { return health <= 0; }
    public float getScale() { return 1.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    /**
     * A fresh hit starts a 20-tick cooldown (invulnerableTime) and 10 ticks of hurtTime. While more than
     * 10 ticks of the cooldown remain, a hit deals only what it exceeds lastHurt by: 6 then 8 deals 6 + 2.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // An invulnerable entity refuses every source here, while in Minecraft sources tagged
        // bypasses_invulnerability, such as out_of_world, still hurt it.
        if (isInvulnerable() || isRemoved() || isDeadOrDying() || amount < 0) return false;
        boolean fresh = invulnerableTime <= 10;
        if (fresh) {
            lastHurt = amount;
            invulnerableTime = 20;
            hurtTime = 10;
            actuallyHurt(level, source, amount);
        } else {
            if (amount <= lastHurt) return false;
            actuallyHurt(level, source, amount - lastHurt);
            lastHurt = amount;
        }
        Entity by = source.getDirectEntity() != null ? source.getDirectEntity() : source.getEntity();
        if (fresh && by != null && !source.is(DamageTypeTags.NO_KNOCKBACK)) {
            knockback(KNOCKBACK, by.getX() - getX(), by.getZ() - getZ());
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        setHealth(health - getDamageAfterMagicAbsorb(source, getDamageAfterArmorAbsorb(source, amount)));
    }

    /** Wears the armor, then the armor and armor_toughness attributes absorb part of the damage. */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float damage) {
        // No damage type bypasses armor here; Minecraft skips this step for sources tagged
        // bypasses_armor.
        hurtArmor(source, damage);
        return CombatRules.getDamageAfterAbsorb(damage, (float) getAttributeValue(Attributes.ARMOR),
                (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
    }

    /** Each point of the worn armor's protection takes 4% off, up to 80%. */
    protected float getDamageAfterMagicAbsorb(DamageSource source, float damage) {
        // Resistance effects are not counted here, while Minecraft takes 20% off per level before
        // the enchantment protection.
        return damage * (1 - Math.min(20, EnchantmentHelper.getDamageProtection((ServerLevel) level(), this, source)) / 25);
    }

    /** Each worn armor piece loses a point of durability per point of damage. */
    protected void hurtArmor(DamageSource source, float damage) {
        // Minecraft wears each piece by a quarter of the damage, at least 1, so a 12-damage hit
        // costs 3 there but 12 here, and a 0.5 hit costs nothing here.
        for (EquipmentSlot slot : EquipmentSlot.ARMOR) getItemBySlot(slot).hurtAndBreak((int) damage, (ServerLevel) level(), null, item -> {});
    }

    /** Pushes away from the direction (x, z), weakened by knockback resistance. */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0 || x * x + z * z < 1.0E-10) return;
        hurtMarked = true;
        Vec3 push = new Vec3(x, 0, z).normalize().scale(strength);
        Vec3 old = getDeltaMovement();
        setDeltaMovement(old.x / 2 - push.x, onGround ? Math.min(0.4, old.y / 2 + strength) : old.y, old.z / 2 - push.z);
    }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        if (level() instanceof ServerLevel) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
            if (!(this instanceof net.minecraft.world.entity.player.Player)) remove(RemovalReason.KILLED);
        }
    }

    @Override
    public void kill(ServerLevel level) {
        setHealth(0);
        die(new DamageSource(level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(DamageTypes.GENERIC_KILL)));
    }

    public boolean addEffect(MobEffectInstance effect) {
        MobEffectInstance active = activeEffects.get(effect.getEffect());
        if (active == null) {
            activeEffects.put(effect.getEffect(), new MobEffectInstance(effect));
            return true;
        }
        return active.update(effect);
    }

    public @Nullable MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) {
        // Only the flag changes, while Minecraft also adds a 30% movement speed modifier while
        // sprinting, so walking here is no faster.
        this.sprinting = sprinting;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    /** Starts drawing a bow (the only item used over time here); each tick counts the time left down. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.getItem() instanceof BowItem && !isUsingItem()) {
            useItem = stack;
            useItemRemaining = BowItem.USE_DURATION;
        }
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getTicksUsingItem() { return isUsingItem() ? BowItem.USE_DURATION - useItemRemaining : 0; }

    public void releaseUsingItem() {
        if (useItem.getItem() instanceof BowItem bow) bow.releaseUsing(useItem, level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (isUsingItem() && --useItemRemaining <= 0) stopUsingItem();
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
        if (!isRemoved() && isAlive()) aiStep();
    }

    protected void aiStep() {
        travel(new Vec3(xxa, 0, zza));
    }

    /** One tick of walking: the input (turned by yaw, scaled by movement speed) is added to the motion, then gravity and friction. */
    public void travel(Vec3 input) {
        Vec3 motion = getDeltaMovement();
        if (input.lengthSqr() > 1.0E-7) {
            // Minecraft uses the speed attribute times a friction factor on the ground and a fixed
            // flying speed in the air, not a tenth of the attribute, so walking pace differs.
            double speed = getAttributeValue(Attributes.MOVEMENT_SPEED) * 0.1;
            Vec3 in = input.lengthSqr() > 1 ? input.normalize() : input;
            double yaw = Math.toRadians(getYRot()), sin = Math.sin(yaw), cos = Math.cos(yaw);
            motion = motion.add((in.x * cos - in.z * sin) * speed, in.y * speed, (in.z * cos + in.x * sin) * speed);
        }
        move(MoverType.SELF, motion);
        motion = getDeltaMovement();
        double friction = onGround ? FRICTION : AIR_FRICTION;
        setDeltaMovement(motion.x * friction, isNoGravity() ? motion.y * 0.98 : (motion.y - GRAVITY) * 0.98, motion.z * friction);
    }
}
