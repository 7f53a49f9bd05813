// Stand-in for Minecraft (the host), not part of the mod: a count of one item with its data components.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.jspecify.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /** {"id":"ns:path","count":n} plus "damage" and "enchantments" when set; an empty stack has no id. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = RecordCodecBuilder.create(i -> i.group(
            BuiltInRegistries.ITEM.byNameCodec().optionalFieldOf("id")
                    .forGetter(s -> s.isEmpty() ? Optional.empty() : Optional.of(s.item)),
            Codec.INT.optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            Codec.INT.optionalFieldOf("damage", 0).forGetter(ItemStack::getDamageValue),
            ItemEnchantments.CODEC.optionalFieldOf("enchantments", ItemEnchantments.EMPTY)
                    .forGetter(s -> s.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY))
    ).apply(i, ItemStack::decoded));
    public static final Codec<ItemStack> CODEC = OPTIONAL_CODEC.validate(
            s -> s.isEmpty() ? DataResult.error(() -> "Empty item stack") : DataResult.success(s));

    private final @Nullable Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
        components = new HashMap<>(item == null ? Map.of() : item.components());
    }

    /**
     * Decoding restores only damage and enchantments; Minecraft's codec carries every component
     * change of the stack.
     */
    private static ItemStack decoded(Optional<Item> item, int count, int damage, ItemEnchantments enchantments) {
        if (item.isEmpty() || count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(item.get(), count);
        if (damage > 0) stack.setDamageValue(damage);
        if (!enchantments.levels().isEmpty()) stack.set(DataComponents.ENCHANTMENTS, enchantments);
        return stack;
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { if (this != EMPTY) this.count = count; }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    /** Uses up n items; the user does not matter in this host. */
    public void consume(int n, @Nullable LivingEntity user) { shrink(n); }

    public boolean is(Item other) { return getItem() == other; }

    public boolean is(TagKey<Item> tag) { return getItem().builtInRegistryHolder().is(tag); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack copyWithCount(int n) {
        ItemStack copy = copy();
        copy.setCount(n);
        return copy;
    }

    public ItemStack split(int n) {
        ItemStack part = copy();
        part.setCount(Math.min(n, getCount()));
        shrink(part.getCount());
        return part;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(DataComponentType<T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
        T value = get(type);
        return value == null ? fallback : value;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) {
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    /**
     * An existing level of the enchantment is replaced; Minecraft keeps the higher of the old and
     * the new level.
     */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        var levels = new HashMap<>(getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).levels());
        levels.put(enchantment.unwrapKey().orElseThrow().identifier(), level);
        set(DataComponents.ENCHANTMENTS, new ItemEnchantments(levels));
    }

    /**
     * The unbreakable component is ignored; in Minecraft an unbreakable stack is not damageable.
     */
    public boolean isDamageableItem() { return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE); }

    public int getDamageValue() { return getOrDefault(DataComponents.DAMAGE, 0); }

    /**
     * Damage is only clamped below at zero; Minecraft also caps it at the maximum damage.
     */
    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.max(0, damage)); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /** Adds wear; at the maximum the stack loses one item, reports it, and the next starts unworn. */
    public void hurtAndBreak(int amount, ServerLevel level, @Nullable ServerPlayer player, Consumer<Item> onBreak) {
        // Enchantments such as unbreaking do not reduce the wear here, and a creative player's
        // items wear too; in Minecraft neither holds.
        if (!isDamageableItem() || amount <= 0) return;
        int damage = getDamageValue() + amount;
        if (damage < getMaxDamage()) {
            setDamageValue(damage);
            return;
        }
        Item broken = getItem();
        shrink(1);
        onBreak.accept(broken);
        setDamageValue(0);
    }

    /**
     * A custom name is ignored; Minecraft shows a renamed stack's custom name before the item's
     * own name.
     */
    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItem(a, b) && (a.isEmpty() || Objects.equals(a.components, b.components));
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
