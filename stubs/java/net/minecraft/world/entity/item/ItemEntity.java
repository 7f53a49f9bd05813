// Stand-in for Minecraft (the host), not part of the mod: a dropped item stack lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);
    public static final int LIFETIME = 6000, NEVER_EXPIRES = -32768;
    private float health = 5;
    public int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setItem(stack);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ITEM, ItemStack.EMPTY);
    }

    public ItemStack getItem() { return entityData.get(DATA_ITEM); }
    public void setItem(ItemStack stack) { entityData.set(DATA_ITEM, stack); }
    public void setUnlimitedLifetime() { age = NEVER_EXPIRES; }

    /** Falls and slides; despawns after 6000 ticks unless its lifetime is unlimited. */
    @Override
    public void tick() {
        super.tick();
        // Client-side item entities never move here, whereas in Minecraft they also fall and slide
        // on the client.
        if (isRemoved() || !(level() instanceof ServerLevel)) return;
        if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        move(MoverType.SELF, getDeltaMovement());
        // Ground friction is fixed at 0.588 here; Minecraft uses the friction of the block below
        // times 0.98.
        setDeltaMovement(getDeltaMovement().multiply(onGround() ? 0.588 : 0.98, 0.98, onGround() ? 0.588 : 0.98));
        if (age != NEVER_EXPIRES && ++age >= LIFETIME) discard();
        if (getItem().isEmpty()) discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerable() || isRemoved()) return false;
        health -= amount;
        if (health <= 0) kill(level);
        return true;
    }
}
