/*
 * Compares an archer servant at full sync with a human. Both draw a bow for the same 10 ticks, and
 * the speeds of the arrows they release are measured. It also checks the archer attack value at
 * two sync levels and for a human.
 */
package io.github.belvato.alayacore.bow;

import static org.junit.jupiter.api.Assertions.*;

import io.github.belvato.alayacore.api.AlayaServants;
import io.github.belvato.alayacore.progression.Progression;
import java.nio.file.Files;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class BowTest {
    @Test
    void archerDrawsFasterAndShootsFaster() throws Exception {
        var game = Launch.start(Files.createTempDirectory("alaya"));
        ServerPlayer archer = game.player(), human = Launch.join(game, "Second");
        AlayaServants.set(archer, Identifier.parse("t5:archer"));
        // Sync 1.0 gives the archer the full bonus checked below. It is lowered to 0.5 later for
        // the second attack value.
        archer.setAttached(Progression.SYNC, 1.0);
        for (var p : new ServerPlayer[] {archer, human}) {
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BOW));
            p.startUsingItem(InteractionHand.MAIN_HAND);
        }
        // Both players have been drawing for exactly 10 server ticks when released.
        for (int i = 0; i < 10; i++) game.server().tickServer();
        archer.releaseUsingItem();
        human.releaseUsingItem();
        // The arrows are found near the origin and told apart by owner, since the two release in
        // the same tick.
        var arrows = game.overworld().getEntitiesOfClass(Arrow.class, new AABB(-9, -9, -9, 9, 9, 9), a -> true);
        double speed = arrows.stream().filter(a -> a.getOwner() == archer).findFirst().orElseThrow().getDeltaMovement().length();
        double humanSpeed = arrows.stream().filter(a -> a.getOwner() == human).findFirst().orElseThrow().getDeltaMovement().length();
        // 10 of 10 draw ticks: full power 3, x1.25; a human at 10 of 20: (0.25 + 1) / 3 x 3.
        assertEquals(3.75, speed, 1e-4);
        assertEquals(1.25, humanSpeed, 1e-4);
        assertEquals(6.0, ArcherBows.attack(archer), 1e-9);
        archer.setAttached(Progression.SYNC, 0.5);
        // Halving sync takes the attack from 6.0 to 3.5, not to 3.0.
        assertEquals(3.5, ArcherBows.attack(archer), 1e-9);
        // A player with no servant gets no archer attack.
        assertEquals(0.0, ArcherBows.attack(human));
    }
}
