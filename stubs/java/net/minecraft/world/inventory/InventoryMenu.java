// Stand-in for Minecraft (the host), not part of the mod: a player's inventory screen state as the server sees it.
package net.minecraft.world.inventory;

public class InventoryMenu {
    /** How often the whole inventory was resent to the client. */
    public int resends;

    public void sendAllDataToRemote() {
        resends++;
    }
}
