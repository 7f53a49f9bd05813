// Stand-in for Minecraft (the host), not part of the mod: the vanilla items the mod and its jobs use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.KineticWeapon;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item TALL_GRASS = block(Blocks.TALL_GRASS);
    public static final Item RED_BED = block(Blocks.RED_BED);
    public static final Item CAKE = block(Blocks.CAKE);
    /**
     * Plain items in this stub, unlike Minecraft, where the player head is a block item that
     * places a head and the arrow is an ArrowItem.
     */
    public static final Item PLAYER_HEAD = register("player_head", new Item(new Item.Properties()));
    public static final Item ARROW = register("arrow", new Item(new Item.Properties()));
    public static final Item BOW = register("bow", new BowItem(new Item.Properties().durability(384)));
    public static final Item TRIDENT = register("trident",
            new Item(weapon(250, 8.0).component(DataComponents.WEAPON, new Weapon(1))));
    public static final Item MACE = register("mace", new MaceItem(weapon(500, 5.0)));
    public static final Item IRON_SPEAR = register("iron_spear",
            new Item(weapon(250, 3.0).component(DataComponents.KINETIC_WEAPON, new KineticWeapon(0.5F))));

    private Items() {}

    /** Properties of a weapon with this durability and main-hand attack damage bonus. */
    private static Item.Properties weapon(int durability, double attack) {
        return new Item.Properties().durability(durability).attributes(ItemAttributeModifiers.builder().add(
                Attributes.ATTACK_DAMAGE,
                new AttributeModifier(Identifier.withDefaultNamespace("base_attack_damage"), attack,
                        AttributeModifier.Operation.ADD_VALUE),
                EquipmentSlot.MAINHAND).build());
    }

    private static Item block(Block block) {
        return Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(block), new BlockItem(block, new Item.Properties()));
    }

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(name), item);
    }
}
