/*
 * Checks InteractionGates' two gates against the configs TestHost writes. isLevelLocked compares
 * the value a test sets in field_7520 with per-id requirements, and when it blocks it leaves a
 * message on the player. shouldLockInteraction decides whether an item or block use is refused.
 * Each test joins fresh players to a dimension through TestHost and may set creative mode,
 * field_7520, or strings added to the method_5752 set, then asserts the lock result. itemUse fixes
 * the block id to null and the last flag to true, so tests that name a block call
 * shouldLockInteraction directly.
 */
package garbevan.prominent.utils;

import static garbevan.prominent.utils.InteractionGates.isLevelLocked;
import static garbevan.prominent.utils.InteractionGates.shouldLockInteraction;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.TestHost;

import net.minecraft.class_124;
import net.minecraft.class_1738;
import net.minecraft.class_1753;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

import org.junit.jupiter.api.Test;

/** Runs against the configs that TestHost writes: vaaz locked, torch and lever allowed. */
class InteractionGatesTest {
    /**
     * The stack the tests use for ids whose result should depend only on the id, the dimension or
     * the player's tags.
     */
    static final class_1799 SWORD = new class_1799(new class_1792());
    /**
     * The stack the tests treat as food: its item returns true from method_19263, which SWORD's
     * item does not override.
     */
    static final class_1799 FOOD = new class_1799(new class_1792() {
        @Override
        public boolean method_19263() {
            return true;
        }
    });

    /**
     * A null block id with true is the form every item-use case here takes; block cases pass false
     * with a block id.
     */
    private static boolean itemUse(class_3222 player, class_1799 stack, String itemId) {
        return shouldLockInteraction(player, stack, itemId, null, true);
    }

    @Test
    void levelLockSendsTheRequiredLevelOfEveryMatchingEntry() {
        class_3222 player = TestHost.join("minecraft:overworld");
        // 15 is below the test_blade requirement, which the message arguments below show to be 20.
        player.field_7520 = 15;
        assertTrue(isLevelLocked(player, "prominent:test_blade"));
        class_5250 message = (class_5250) player.lastMessage;
        assertEquals("message.prominent.level.requirement", message.key);
        // The argument carries the configured requirement, 20, not the player's own 15.
        assertArrayEquals(new Object[] {20}, message.args);
        assertEquals(class_124.field_1061, message.formatting);
        assertTrue(player.lastMessageOverlay);

        // Exactly 20 passes, so reaching the requirement is enough; an id with no entry never
        // locks.
        player.field_7520 = 20;
        assertFalse(isLevelLocked(player, "prominent:test_blade"));
        assertFalse(isLevelLocked(player, "prominent:unlisted"));

        class_3222 creative = TestHost.join("minecraft:overworld");
        creative.creative = true;
        assertFalse(isLevelLocked(creative, "prominent:test_blade"));
        // A creative player is let through without any message being left on it.
        assertNull(creative.lastMessage);
    }

    @Test
    void vineRuneStaysUsableInThePromenadeOnly() {
        // This dimension id is the same one MineCellsDimension builds its key from,
        // minecells:promenade.
        assertFalse(isLevelLocked(TestHost.join("minecells:promenade"), "minecells:vine_rune"));
        assertTrue(isLevelLocked(TestHost.join("minecraft:overworld"), "minecells:vine_rune"));
    }

    @Test
    void creativeNoWorldAndTheUnholyPrisonIntroComeFirst() {
        class_3222 creative = TestHost.join("prominent:vaaz");
        creative.creative = true;
        assertFalse(itemUse(creative, SWORD, "minecraft:iron_sword"));
        // A player built with a null world is not locked even for an id that vaaz would lock.
        assertFalse(itemUse(new class_3222(null), SWORD, "minecraft:iron_sword"));

        // The intro locks even an allowed item outside any locked dimension, and assault item use.
        class_3222 intro = TestHost.join("minecraft:overworld");
        intro.method_5752().add("prominent.unholy_prison_intro");
        // The torch is allowed and the overworld is not locked, so the intro tag alone causes this
        // lock.
        assertTrue(itemUse(intro, new class_1799(new class_1792()), "minecraft:torch"));
        class_3222 assaultIntro = TestHost.join("prominent:vaaz_assault");
        assaultIntro.method_5752().add("prominent.unholy_prison_intro");
        // Plain item use in vaaz_assault passes without the tag, as the next test shows, so here
        // the tag is what locks it.
        assertTrue(itemUse(assaultIntro, SWORD, "minecraft:iron_sword"));
    }

    @Test
    void onlyLockedDimensionsAndNonItemInteractionInAVaazAssaultLock() {
        class_3222 overworld = TestHost.join("minecraft:overworld");
        assertFalse(itemUse(overworld, SWORD, "minecraft:iron_sword"));
        assertFalse(shouldLockInteraction(overworld, SWORD, "minecraft:iron_sword", "minecraft:chest", false));

        class_3222 assault = TestHost.join("prominent:vaaz_assault");
        assertFalse(itemUse(assault, SWORD, "minecraft:iron_sword"));
        // The same sword passes on item use in vaaz_assault but is locked once a chest is the
        // target.
        assertTrue(shouldLockInteraction(assault, SWORD, "minecraft:iron_sword", "minecraft:chest", false));

        assertTrue(itemUse(TestHost.join("prominent:vaaz"), SWORD, "minecraft:iron_sword"));
    }

    @Test
    void vaazLetsArmorFoodAndTheTutorialBowThrough() {
        class_3222 player = TestHost.join("prominent:vaaz");
        // A class_1738 stack passes on item use even though its id is neither torch nor lever.
        assertFalse(itemUse(player, new class_1799(new class_1738()), "minecraft:elytra"));
        assertFalse(itemUse(player, FOOD, "minecraft:bread"));
        // Food only on item use: placing it on a block is still locked.
        assertTrue(shouldLockInteraction(player, FOOD, "minecraft:bread", "minecraft:chest", false));

        class_1799 bow = new class_1799(new class_1753());
        // Without the tutorial tag the bow is locked like any other item in vaaz.
        assertTrue(itemUse(player, bow, "minecraft:bow"));
        player.method_5752().add("prominent.tutorial");
        assertFalse(itemUse(player, bow, "minecraft:bow"));
    }

    @Test
    void allowListsPassTheirItemsAndBlocks() {
        class_3222 player = TestHost.join("prominent:vaaz");
        // An allowed item id is enough, even with a chest as the target.
        assertFalse(shouldLockInteraction(player, SWORD, "minecraft:torch", "minecraft:chest", false));
        // An allowed block id is enough, even when the item id is not allowed.
        assertFalse(shouldLockInteraction(player, SWORD, "minecraft:iron_sword", "minecraft:lever", false));
        // Empty and null block ids both match no allowed block, so the lock holds.
        assertTrue(shouldLockInteraction(player, SWORD, "minecraft:iron_sword", "", false));
        assertTrue(shouldLockInteraction(player, SWORD, "minecraft:iron_sword", null, false));
    }
}
