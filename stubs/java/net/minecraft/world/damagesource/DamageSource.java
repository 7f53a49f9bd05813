// Stand-in for Minecraft (the host), not part of the mod: one instance of damage, its type and who dealt it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import org.jspecify.annotations.Nullable;

public class DamageSource {
    private final Holder<DamageType> type;
    private final @Nullable Entity directEntity, causingEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    /** Who is to blame: the shooter of an arrow, the attacker of a melee hit. */
    public @Nullable Entity getEntity() { return causingEntity; }

    /** What touched the victim: the arrow itself, or the attacker in melee. */
    public @Nullable Entity getDirectEntity() { return directEntity; }

    public DamageType type() { return type.value(); }
    public Holder<DamageType> typeHolder() { return type; }
    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }
    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }

    @Override
    public String toString() {
        return "DamageSource (" + type().msgId() + ")";
    }
}
