// Stand-in for Minecraft (the host), not part of the mod: a lightning strike that lasts a few ticks.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

public class LightningBolt extends Entity {
    private @Nullable ServerPlayer cause;
    private int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    public void setCause(@Nullable ServerPlayer cause) { this.cause = cause; }
    public @Nullable ServerPlayer getCause() { return cause; }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && --life < 0) discard();
    }
}
