/*
 * Exercises ArmorSetBonuses through the real damage path, using TestHost's server and players and
 * targets with so much health that no hit kills them. One test covers finding a set by item tag.
 * The others check that ordinary hits pass unchanged, that a burst of 60,000 damage within 20
 * ticks kills its attacker some time later, and which attackers are spared.
 */
package garbevan.prominent.primordial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.TestHost;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.class_1309;
import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class ArmorSetBonusesTest {
    private static class_1309 target() {
        // Health of 1,000,000 leaves room for 60,000 worth of hits with the target still alive.
        return new class_1309(TestHost.SERVER.world(new class_2960("minecraft", "overworld")), 1_000_000f);
    }

    private static void hit(class_3222 attacker, class_1309 target, float amount) {
        // Goes through method_5643, so both injections in LivingEntityDamageMixin run with this
        // player as the source's attacker.
        target.method_5643(attacker.method_48923().playerAttack(attacker), amount);
    }

    /** Ticks until the player dies, at most the given number of ticks; returns the ticks it took. */
    private static int ticksUntilDead(class_3222 player, int limit) {
        int ticks = 0;
        // Stops at limit even if the player is still alive, so a return value equal to limit means
        // the player survived.
        while (player.method_5805() && ticks < limit) {
            TestHost.tick(1);
            ticks++;
        }
        return ticks;
    }

    @Test
    void definitionForFindsTheSetWhoseTagHoldsTheStack() {
        class_1792 helmet = new class_1738();
        // Only the monk tag gets this helmet; the second, fresh class_1738 belongs to no tag and
        // so yields Optional.empty.
        class_7923.field_41178.bind(ArmorSetBonuses.itemTag("armor_sets/monk"), helmet);

        // 17 is the number of ArmorSetBonus classes in the set package, one per id.
        assertEquals(17, ArmorSetBonuses.definitions().size());
        assertEquals("monk", ArmorSetBonuses.definitionFor(new class_1799(helmet)).orElseThrow().id());
        assertEquals(Optional.empty(), ArmorSetBonuses.definitionFor(new class_1799(new class_1738())));
    }

    @Test
    void damageAndHitsPassThroughTheSetsUnchanged() {
        class_3222 player = TestHost.join("minecraft:overworld");
        class_1309 target = target();
        hit(player, target, 5f);
        new class_1799(new class_1792()).method_7979(target, player);

        // 5 damage leaves exactly 999,995, showing that no set changed the amount on the way in or
        // out.
        assertEquals(999_995f, target.getHealth());
        // The handler is merged into class_1799, so its prefixed name appears among that class's
        // own declared methods.
        assertTrue(Arrays.stream(class_1799.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("prominent$postHit")));
    }

    @Test
    void aBurstOfSixtyThousandWithinTwentyTicksKillsTheAttackerLater() {
        class_3222 player = TestHost.join("minecraft:overworld");
        class_1309 target = target();
        hit(player, target, 30_000f);
        // The second hit comes 19 ticks after the first, inside the 20-tick window, so 30,000 +
        // 30,000 counts as one burst.
        TestHost.tick(19);
        hit(player, target, 30_000f);

        // A limit of 101 tells death by tick 100 apart from survival, which would return 101.
        int ticks = ticksUntilDead(player, 101);
        assertTrue(ticks >= 60 && ticks <= 100, "died after " + ticks + " ticks");
        // The killing damage source is registered under the prominent namespace.
        assertTrue(player.getRecentDamageSource().key().method_29177().toString().startsWith("prominent:"));
    }

    @Test
    void spreadOutCreativeOrAbsentAttackersAreSpared() {
        class_3222 spread = TestHost.join("minecraft:overworld");
        class_3222 creative = TestHost.join("minecraft:overworld");
        // creative is set before its hit, so even a single 60,000 hit from it is ignored.
        creative.creative = true;
        class_3222 leaver = TestHost.join("minecraft:overworld");
        class_1309 target = target();
        hit(spread, target, 30_000f);
        hit(creative, target, 60_000f);
        hit(leaver, target, 60_000f);
        // leaver is off the list for the whole window and is added back only after it closes.
        TestHost.SERVER.method_3760().method_14571().remove(leaver);
        // After 20 ticks, spread's second hit falls outside the window that the burst test fits
        // into with 19, so its two 30,000 hits never add up to one burst.
        TestHost.tick(20);
        hit(spread, target, 30_000f);
        TestHost.SERVER.method_3760().method_14571().add(leaver);

        // 110 ticks run past the 100-tick bound within which the burst test's attacker dies.
        TestHost.tick(110);
        assertTrue(spread.method_5805() && creative.method_5805() && leaver.method_5805());
    }
}
