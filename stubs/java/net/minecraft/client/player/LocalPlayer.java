// Stand-in for Minecraft (the host), not part of the mod: the client's own player: walks by its input and reports where it went.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Player {
    private final ServerPlayer self;
    /** The movement keys held: x strafes (left positive), z walks forward; each in [-1, 1]. */
    public Vec3 input = Vec3.ZERO;

    public LocalPlayer(ClientLevel level, ServerPlayer self) {
        super(level, self.getUUID(), self.getPlainTextName());
        this.self = self;
        setId(self.getId());
        setPos(self.position());
        setYRot(self.getYRot());
        setXRot(self.getXRot());
    }

    @Override
    public boolean isLocalInstanceAuthoritative() {
        return true;
    }

    /** Moves by the (modified) input, then sends the position, rotation and sprinting to the server. */
    @Override
    protected void aiStep() {
        if (isSlowDueToUsingItem()) setSprinting(false);
        travel(modifyInput(input));
        self.setPos(position());
        self.setYRot(getYRot());
        self.setXRot(getXRot());
        self.setSprinting(isSprinting());
    }

    /** Using an item scales the input by the item-use multiplier: full input 1 becomes 0.2. */
    private Vec3 modifyInput(Vec3 raw) {
        return isUsingItem() ? raw.scale(itemUseSpeedMultiplier()) : raw;
    }

    public float itemUseSpeedMultiplier() {
        return 0.2F;
    }

    public boolean isSlowDueToUsingItem() {
        return isUsingItem();
    }
}
