package io.github.belvato.alayacore.thrown;

import io.github.belvato.alayacore.combat.Attacks;
import io.github.belvato.alayacore.combat.HitCooldown;
import io.github.belvato.alayacore.config.AlayaConfig;
import io.github.belvato.alayacore.item.WeaponStats;
import io.github.belvato.alayacore.shield.Shields;
import io.github.belvato.alayacore.util.Owners;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * What a thrown weapon does when it strikes something: damage from the weapon's item and travel,
 * enchantment effects, channeling and wear.
 */
public final class ThrownWeaponDamage {
    /** Vanilla's hit immunity ticks. */
    public static final int VANILLA_HIT_IMMUNITY_TICKS = 10;

    // The mace's height-based damage curve.
    private static final double MACE_FIRST_HEIGHT = 3.0;
    private static final double MACE_SECOND_HEIGHT = 8.0;
    private static final double MACE_FIRST_PER_BLOCK = 4.0;
    private static final double MACE_SECOND_PER_BLOCK = 2.0;
    private static final double MACE_LAST_PER_BLOCK = 1.0;
    /** Scale applied to the enchanted knockback. */
    private static final double KNOCKBACK_SCALE = 0.5;

    /** A channeling strike's thunder volume. */
    private static final float CHANNELING_THUNDER_VOLUME = 5.0F;

    private ThrownWeaponDamage() {}

    /** Strike a bare target; true when the weapon is used up and leaves the world. */
    static boolean strike(
            ServerLevel level, ThrownWeaponEntity weapon, Entity target, Vec3 velocity) {
        return strike(level, weapon, target, null, velocity);
    }

    /** Strike a shield; true when the weapon is used up and leaves the world. */
    static boolean strike(
            ServerLevel level, ThrownWeaponEntity weapon, Shields.Hit shield, Vec3 velocity) {
        return strike(level, weapon, shield.shield(), shield, velocity);
    }

    /** The shared strike path. Returns true when the weapon is used up and leaves the world. */
    private static boolean strike(
            ServerLevel level,
            ThrownWeaponEntity thrown,
            Entity target,
            Shields.@Nullable Hit shield,
            Vec3 velocity) {
        LivingEntity owner = Owners.find(level, thrown.owner());
        // Null when the owner is not a player. Lightning then has no cause, and wear has no
        // player.
        ServerPlayer player = owner instanceof ServerPlayer thrower ? thrower : null;
        // All wear lands on this copy. The carried item changes only when setItem stores the copy
        // back.
        ItemStack weapon = thrown.item().copy();
        DamageSource source =
                new DamageSource(Attacks.damageType(level, thrown.damageType()), thrown, owner);
        // A fixed damage skips the spear, mace and enchantment damage modifiers entirely.
        Float fixed = thrown.fixedDamage();
        float damage = fixed != null
                ? fixed
                : damage(
                        level,
                        weapon,
                        target,
                        source,
                        velocity,
                        thrown.thrownFromY() - thrown.getY());
        // Immunity counts down from a full cooldown after a hit; once the configured thrown-weapon
        // immunity has passed, clear it so this hit lands.
        if (target.invulnerableTime <= HitCooldown.FULL_TICKS - AlayaConfig.thrownWeapons().hitImmunityTicks()) {
            target.invulnerableTime = 0;
        }
        // A shield hit goes through the shield's own damage path.
        boolean hurt = shield == null
                ? target.hurtServer(level, source, damage)
                : shield.shield().hurtAt(level, source, damage, shield.entry());
        if (hurt) {
            // Knockback starts from zero, so only enchantments add any.
            float knockback = EnchantmentHelper.modifyKnockback(level, weapon, target, source, 0F);
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                living.knockback(knockback * KNOCKBACK_SCALE, -velocity.x, -velocity.z);
            }
            EnchantmentHelper.doPostAttackEffectsWithItemSource(level, target, source, weapon);
            channel(level, weapon, target, player);
        }
        // Wear applies even when the hit did not hurt the target.
        wear(level, weapon, player);
        // The worn copy replaces the carried item; an emptied stack means the weapon is used up.
        thrown.setItem(weapon);
        return weapon.isEmpty();
    }

    /** Channeling calls lightning on the target in a thunderstorm under open sky. */
    private static void channel(
            ServerLevel level,
            ItemStack weapon,
            Entity target,
            @Nullable ServerPlayer owner) {
        Holder<Enchantment> channeling =
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.CHANNELING);
        BlockPos at = target.blockPosition();
        if (EnchantmentHelper.getItemEnchantmentLevel(channeling, weapon) > 0
                && level.isThundering()
                && level.canSeeSky(at)) {
            LightningBolt bolt = EntityType.LIGHTNING_BOLT.spawn(level, at, EntitySpawnReason.TRIGGERED);
            // The thunder sound plays even when no bolt was spawned.
            if (bolt != null) {
                bolt.setCause(owner);
            }
            level.playSound(
                    null,
                    at,
                    SoundEvents.TRIDENT_THUNDER.value(),
                    SoundSource.WEATHER,
                    CHANNELING_THUNDER_VOLUME,
                    1.0F);
        }
    }

    private static float damage(
            ServerLevel level,
            ItemStack weapon,
            Entity target,
            DamageSource source,
            Vec3 velocity,
            double fell) {
        double damage = WeaponStats.attackDamage(weapon);
        KineticWeapon kinetic = weapon.get(DataComponents.KINETIC_WEAPON);
        if (kinetic != null) { // The spear mechanic: closing speed times the spear's multiplier.
            // Velocity is per tick, so the factor of 20 turns it into blocks per second. The
            // target's own motion along the flight direction is subtracted. The result floors at
            // zero when the target moves away faster than the weapon.
            double closing = Math.max(
                    0.0, (velocity.length() - target.getDeltaMovement().dot(velocity.normalize())) * 20.0);
            // For example, a head-on throw at 3 blocks per tick against a still target closes at
            // 60. With a multiplier of 0.5 that gives 1 + 30 = 31, which the default divisor of 4
            // turns into 7.75.
            double speedDamage = 1.0 + Mth.floor(closing * kinetic.damageMultiplier());
            // Speed damage replaces the item's attack damage only when it is larger.
            damage = Math.max(damage, speedDamage / AlayaConfig.thrownWeapons().spearDivisor());
        }
        // The drop is measured from the height the weapon was thrown from. Fall-based enchantments
        // add their value once per block of drop.
        if (weapon.getItem() instanceof MaceItem && fell > 1.5) {
            damage += maceBonus(fell)
                    + EnchantmentHelper.modifyFallBasedDamage(level, weapon, target, source, 0.0F) * fell;
        }
        // Enchantment damage modifiers apply to the total, after the spear and mace bonuses.
        return EnchantmentHelper.modifyDamage(level, weapon, target, source, (float) damage);
    }

    /** The mace height curve: 4x up to 3 blocks, 2x up to 8, 1x after. */
    private static double maceBonus(double fell) {
        if (fell <= MACE_FIRST_HEIGHT) {
            return MACE_FIRST_PER_BLOCK * fell;
        }
        double first = MACE_FIRST_PER_BLOCK * MACE_FIRST_HEIGHT;
        if (fell <= MACE_SECOND_HEIGHT) {
            return first + MACE_SECOND_PER_BLOCK * (fell - MACE_FIRST_HEIGHT);
        }
        return first + MACE_SECOND_PER_BLOCK * (MACE_SECOND_HEIGHT - MACE_FIRST_HEIGHT)
                + MACE_LAST_PER_BLOCK * (fell - MACE_SECOND_HEIGHT);
    }

    /**
     * A thrown weapon takes wear per strike, per Weapon.itemDamagePerAttack, or 1 without weapon
     * stats. Undamageable items take none.
     */
    private static void wear(
            ServerLevel level, ItemStack weapon, @Nullable ServerPlayer owner) {
        if (!weapon.isDamageableItem()) {
            return;
        }
        Weapon stats = weapon.get(DataComponents.WEAPON);
        // When the stack breaks it is emptied, and strike reads that as the weapon being used up.
        weapon.hurtAndBreak(stats == null ? 1 : stats.itemDamagePerAttack(), level, owner, item -> {});
    }

}
