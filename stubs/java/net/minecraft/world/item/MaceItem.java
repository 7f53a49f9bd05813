// Stand-in for Minecraft (the host), not part of the mod: the mace, whose falls add damage.
package net.minecraft.world.item;

public class MaceItem extends Item {
    public MaceItem(Properties properties) { super(properties); }
}
