/*
 * Tests how SimplySwordsAbilityBridge turns simplyswords weapons into spells. It covers the
 * registry after server start, what a cast's release runs, how a channeled use is held and its
 * cooldown carried over, and how item cooldowns and direct stack use behave for bridged weapons.
 * The static items register on class load through TestHost.item, which also starts the host. Their
 * use overrides leave traces on the player (position, velocity, swing, cooldown, active hand) that
 * the assertions read back.
 */
package garbevan.prominent.spells.simplyswords;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.TestHost;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1796;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.api.spell.SpellInfo;
import net.spell_engine.internals.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;

import org.junit.jupiter.api.Test;

class SimplySwordsAbilityBridgeTest {
    /** Instant: the use moves, pushes and swings its user. */
    static final class_1792 FROSTFALL = TestHost.item("simplyswords", "frostfall", new class_1792() {
        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            // Values that differ from a fresh player's zero position and velocity, so the release
            // test can see that this use ran.
            user.setPos(new class_243(1, 2, 3));
            user.setVelocity(new class_243(0, 1, 0));
            user.method_23667(hand, false);
            return super.method_7836(world, user, hand);
        }
    });
    /**
     * A plain item with no use override, held wherever a test needs a weapon other than the one
     * being cast.
     */
    static final class_1792 SUNFIRE = TestHost.item("simplyswords", "sunfire", new class_1792());
    /** Channeled: the use is held and deposits a cooldown; it engages only when consume is set. */
    static final class_1792 STORMS_EDGE = TestHost.item("simplyswords", "storms_edge", new ChanneledItem(true));
    static final class_1792 EMBERBLADE = TestHost.item("simplyswords", "emberblade", new ChanneledItem(false));
    /** Level-locked by the test config. */
    static final class_1792 MJOLNIR = TestHost.item("simplyswords", "mjolnir", new ChanneledItem(true));
    /**
     * Registered outside the simplyswords namespace and expected to stay unbridged; it is the
     * control for isBridged, spellIdFor and stack use.
     */
    static final class_1792 PEARL = TestHost.item("minecraft", "ender_pearl", new ChanneledItem(true));

    /**
     * Sets a 100-tick item cooldown on each use. With consume set, it keeps the hand in use and
     * returns field_21466; without it, it falls back to the base use.
     */
    static final class ChanneledItem extends class_1792 {
        final boolean consume;

        ChanneledItem(boolean consume) {
            this.consume = consume;
        }

        @Override
        public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
            // The cooldown is set before the consume check, so both kinds set 100, and that is the
            // 100 that later reaches EMBERBLADE's spell.
            user.method_7357().method_7906(this, 100);
            if (!consume) {
                return super.method_7836(world, user, hand);
            }
            user.setCurrentHand(hand);
            return new class_1271<>(class_1269.field_21466, user.method_6047());
        }
    }

    private static class_3222 holding(class_1792 item) {
        class_3222 player = TestHost.join("minecraft:overworld");
        player.setMainHand(new class_1799(item));
        return player;
    }

    private static class_2960 spell(String name) {
        return new class_2960("prominent", "simplyswords/" + name);
    }

    private static void cast(class_3222 player, SpellCast.Action action, String name) {
        // Fires Spell Engine's SPELL_CAST event directly with only a player, an action and a spell
        // id, so no real cast takes place.
        CombatEvents.SPELL_CAST.invoker().onSpellCast(new CombatEvents.SpellCast.Args(player, action, new SpellInfo(spell(name))));
    }

    @Test
    void serverStartInstallsAContainerForEveryBridgedWeapon() {
        // 35 weapons are bridged, and each must map to a MAGIC container holding exactly one spell
        // id, prominent:simplyswords/<its path>.
        assertEquals(35, SimplySwordsAbilityBridge.bridgedItemIds().size());
        for (class_2960 itemId : SimplySwordsAbilityBridge.bridgedItemIds()) {
            SpellContainer container = SpellRegistry.containers.get(itemId);
            assertEquals(SpellContainer.ContentType.MAGIC, container.content());
            assertEquals(List.of(spell(itemId.method_12832()).toString()), container.spell_ids());
        }
        // slumbering_lichblade gets a container with no spells, yet both its id and magiblade's
        // spell id still appear quoted in SpellRegistry.encoded.
        assertEquals(List.of(), SpellRegistry.containers.get(new class_2960("simplyswords", "slumbering_lichblade")).spell_ids());
        assertTrue(SpellRegistry.encoded.contains("\"simplyswords:slumbering_lichblade\""));
        assertTrue(SpellRegistry.encoded.contains("\"prominent:simplyswords/magiblade\""));

        assertTrue(SimplySwordsAbilityBridge.isBridged(FROSTFALL));
        assertFalse(SimplySwordsAbilityBridge.isBridged(PEARL));
        assertEquals(spell("frostfall"), SimplySwordsAbilityBridge.spellIdFor(FROSTFALL));
        // spellIdFor returns null, not an empty Optional, for an unbridged item.
        assertNull(SimplySwordsAbilityBridge.spellIdFor(PEARL));
    }

    @Test
    void releaseRunsTheHeldInstantWeaponAndSendsWhatItChanged() {
        class_3222 player = holding(FROSTFALL);
        // RELEASE of the held weapon's own spell runs FROSTFALL's use, moving the player from the
        // origin to (1, 2, 3).
        cast(player, SpellCast.Action.RELEASE, "frostfall");

        assertEquals(new class_243(1, 2, 3), player.method_19538());
        // The first packet sent carries the new position and the second, a class_2743, carries the
        // velocity, so the order of sends is fixed.
        assertEquals(new class_243(1, 2, 3), player.field_13987.sent.get(0));
        assertEquals(new class_243(0, 1, 0), ((class_2743) player.field_13987.sent.get(1)).velocity());
        assertFalse(player.field_6037);
        assertEquals(1, player.swingsSent);
    }

    @Test
    void otherWeaponsActionsAndChanneledSpellsRunNothingOnRelease() {
        class_3222 other = holding(SUNFIRE);
        // The spell cast does not match the held SUNFIRE, so FROSTFALL's use must not run.
        cast(other, SpellCast.Action.RELEASE, "frostfall");
        class_3222 started = holding(FROSTFALL);
        // START alone runs nothing; only RELEASE runs an instant weapon.
        cast(started, SpellCast.Action.START, "frostfall");
        class_3222 channeled = holding(STORMS_EDGE);
        // Releasing a channeled weapon's spell leaves the hand idle; its use starts from the cast
        // process, as the next test shows.
        cast(channeled, SpellCast.Action.RELEASE, "storms_edge");

        assertEquals(new class_243(0, 0, 0), other.method_19538());
        assertEquals(new class_243(0, 0, 0), started.method_19538());
        assertFalse(channeled.method_6115());
    }

    @Test
    void channelHoldsTheUseThenAppliesItsCooldownLessTheTicksElapsed() {
        class_3222 player = holding(STORMS_EDGE);
        // Setting a cast process starts the channel, and five ticks later the use is still held.
        player.setSpellCastProcess(new SpellCast.Process(spell("storms_edge")));
        TestHost.tick(5);
        assertTrue(player.method_6115());
        // The deposit waits for the end of the channel.
        assertEquals(0, player.getCooldownManager().get(spell("storms_edge")));

        // Clearing the process ends the channel, and one tick later the deposit is made.
        player.setSpellCastProcess(null);
        TestHost.tick(1);
        assertFalse(player.method_6115());
        // The item keeps its full 100 ticks, while the spell gets 95: 100 less the 5 ticks
        // channeled before the process was cleared.
        assertEquals(100, player.method_7357().get(STORMS_EDGE));
        assertEquals(95, player.getCooldownManager().get(spell("storms_edge")));
    }

    @Test
    void channelEndsAndClearsTheCastWhenTheHeldItemChanges() {
        class_3222 player = holding(STORMS_EDGE);
        player.setSpellCastProcess(new SpellCast.Process(spell("storms_edge")));
        TestHost.tick(1);
        // Swapping to SUNFIRE mid-channel is enough for the next tick to stop the use and null the
        // cast process.
        player.setMainHand(new class_1799(SUNFIRE));
        TestHost.tick(1);

        assertFalse(player.method_6115());
        assertNull(player.getSpellCastProcess());
    }

    @Test
    void aUseThatDoesNotEngageOrALockedWeaponClearsTheCast() {
        // EMBERBLADE's use does not engage, so the cast is cleared, yet the 100 ticks its use sets
        // still reach the spell.
        class_3222 unengaged = holding(EMBERBLADE);
        unengaged.setSpellCastProcess(new SpellCast.Process(spell("emberblade")));
        // MJOLNIR is locked at level 99 by TestHost's config, so the cast is cleared and the item
        // cooldown stays 0, which shows its use never ran.
        class_3222 locked = holding(MJOLNIR);
        locked.setSpellCastProcess(new SpellCast.Process(spell("mjolnir")));
        TestHost.tick(1);

        assertNull(unengaged.getSpellCastProcess());
        assertEquals(100, unengaged.getCooldownManager().get(spell("emberblade")));
        assertNull(locked.getSpellCastProcess());
        assertEquals(0, locked.method_7357().get(MJOLNIR));
    }

    @Test
    void itemCooldownsOfBridgedWeaponsAreMirroredOnTheirSpell() {
        class_3222 player = holding(SUNFIRE);
        // SUNFIRE is held, so the mirroring depends only on which item gets the cooldown, not on
        // what the player holds.
        player.method_7357().method_7906(FROSTFALL, 40);
        assertEquals(40, player.getCooldownManager().get(spell("frostfall")));
        player.method_7357().method_7900(FROSTFALL);
        // After method_7900 the spell reads 0 as well, so the mirror follows both changes.
        assertEquals(0, player.getCooldownManager().get(spell("frostfall")));

        // A manager that belongs to no server player is left alone.
        class_1796 unowned = new class_1796();
        unowned.method_7906(FROSTFALL, 40);
        // The unowned manager still keeps its own 40 ticks for FROSTFALL.
        assertEquals(40, unowned.get(FROSTFALL));
    }

    @Test
    void stackUseOfABridgedWeaponPassesWithoutRunningIt() {
        class_3222 player = holding(SUNFIRE);
        // Using a FROSTFALL stack directly returns field_5811 and leaves the player at the origin.
        // PEARL's stack use runs ChanneledItem's use and returns its field_21466.
        class_1271<class_1799> bridged = new class_1799(FROSTFALL).method_7913(player.method_37908(), player, class_1268.field_5808);
        class_1271<class_1799> other = new class_1799(PEARL).method_7913(player.method_37908(), player, class_1268.field_5808);

        assertEquals(class_1269.field_5811, bridged.method_5467());
        assertEquals(new class_243(0, 0, 0), player.method_19538());
        assertEquals(class_1269.field_21466, other.method_5467());
    }
}
