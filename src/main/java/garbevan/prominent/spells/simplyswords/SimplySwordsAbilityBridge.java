package garbevan.prominent.spells.simplyswords;

import garbevan.prominent.ProminentLoader;
import garbevan.prominent.mixin.spell_engine.SpellRegistryEncodeInvoker;
import garbevan.prominent.utils.InteractionGates;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2743;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;
import net.spell_engine.api.event.CombatEvents;
import net.spell_engine.api.spell.SpellContainer;
import net.spell_engine.internals.SpellCastSyncHelper;
import net.spell_engine.internals.SpellCooldownManager;
import net.spell_engine.internals.SpellRegistry;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;

/**
 * Gives Simply Swords weapons a spell container whose spell runs the weapon's own item use.
 *
 * <p>Two cast modes:
 * <ul>
 *   <li><b>Instant</b>: the item use is invoked on {@link SpellCast.Action#RELEASE}, i.e. when
 *       the cast ends.</li>
 *   <li><b>Channeled</b>: once the weapon's spell is being cast, the item use is started and held
 *       for the whole cast, then stopped when the cast or the use ends.</li>
 * </ul>
 *
 * <p>Prominent's gates (level lock and interaction lock) are checked before the ability runs.
 */
public final class SimplySwordsAbilityBridge {

    /**
     * @param instant {@code true}: invoke the ability on RELEASE. {@code false}: invoke it when
     *                the cast starts and hold the item use for the whole cast.
     */
    public record BridgedWeapon(class_2960 itemId, class_2960 spellId, boolean instant) {}

    /**
     * Both maps are filled together by add, so every bridged weapon is in both, keyed by
     * "simplyswords:<name>" and "prominent:simplyswords/<name>".
     */
    private static final Map<class_2960, BridgedWeapon> BY_ITEM_ID = new HashMap<>();
    private static final Map<class_2960, BridgedWeapon> BY_SPELL_ID = new HashMap<>();

    /**
     * Live channel state for each channeled-weapon caster, keyed by player UUID.
     */
    private static final Map<UUID, ChannelSession> CHANNEL_SESSIONS = new HashMap<>();

    /**
     * The slumbering lichblade is not bridged to a spell; it only gets an empty container.
     */
    private static final class_2960 SLUMBERING_LICHBLADE =
            new class_2960("simplyswords", "slumbering_lichblade");

    static {
        instant("frostfall");
        instant("molten_edge");
        instant("shadowsting");
        instant("sunfire");
        instant("harbinger");
        instant("whisperwind");
        instant("emberlash");
        instant("hiveheart");
        instant("stars_edge");
        instant("wickpiercer");
        instant("tempest");
        instant("flamewind");
        instant("ribboncleaver");
        instant("magiscythe");
        instant("enigma");
        instant("magispear");
        instant("dreadtide");
        instant("caelestis");
        instant("soulkeeper");
        instant("twisted_blade");
        instant("soulstealer");
        instant("soulrender");
        instant("soulpyre");
        instant("livyatan");
        channeled("storms_edge");
        channeled("stormbringer");
        channeled("emberblade");
        channeled("hearthflame");
        channeled("icewhisper");
        channeled("arcanethyst");
        channeled("thunderbrand");
        channeled("mjolnir");
        channeled("waking_lichblade");
        channeled("awakened_lichblade");
        channeled("magiblade");
    }

    private SimplySwordsAbilityBridge() {
    }

    private static void instant(String name) {
        add(name, true);
    }

    private static void channeled(String name) {
        add(name, false);
    }

    /**
     * A repeated name replaces the earlier entry in both maps, so the last registration decides
     * whether the weapon is instant.
     */
    private static void add(String name, boolean instant) {
        BridgedWeapon weapon = new BridgedWeapon(
                new class_2960("simplyswords", name),
                new class_2960("prominent", "simplyswords/" + name),
                instant);
        BY_ITEM_ID.put(weapon.itemId(), weapon);
        BY_SPELL_ID.put(weapon.spellId(), weapon);
    }

    /**
     * This is a read-only view of the key set, not a copy.
     */
    public static Set<class_2960> bridgedItemIds() {
        return Collections.unmodifiableSet(BY_ITEM_ID.keySet());
    }

    public static boolean isBridged(class_1792 item) {
        return BY_ITEM_ID.containsKey(class_7923.field_41178.method_10221(item));
    }

    /**
     * Returns null for an item that is not bridged.
     */
    public static class_2960 spellIdFor(class_1792 item) {
        BridgedWeapon weapon = BY_ITEM_ID.get(class_7923.field_41178.method_10221(item));
        return weapon == null ? null : weapon.spellId();
    }

    public static void register() {
        CombatEvents.SPELL_CAST.register(SimplySwordsAbilityBridge::onSpellCast);
        // Containers are installed once the server has started. put replaces any container already
        // registered for the same item id.
        ServerLifecycleEvents.SERVER_STARTED.register(SimplySwordsAbilityBridge::installContainers);
        ServerTickEvents.END_SERVER_TICK.register(SimplySwordsAbilityBridge::tickChannelSessions);
    }

    private static void installContainers(MinecraftServer server) {
        for (BridgedWeapon weapon : BY_ITEM_ID.values()) {
            SpellRegistry.containers.put(weapon.itemId(),
                    new SpellContainer(SpellContainer.ContentType.MAGIC,
                            true, null, 0, List.of(weapon.spellId().toString())));
        }

        // The slumbering lichblade's container is intentionally empty: no spell is bound to it.
        SpellRegistry.containers.put(SLUMBERING_LICHBLADE,
                new SpellContainer(SpellContainer.ContentType.MAGIC, true, null, 0, List.of()));

        // This must run after every put above so that the encoded content includes the new
        // containers.
        SpellRegistryEncodeInvoker.prominent$encodeContent();
        ProminentLoader.LOGGER.info(
                "Installed spell containers for {} simply swords weapons", BY_ITEM_ID.size());
    }

    private static void onSpellCast(CombatEvents.SpellCast.Args args) {
        // Instant weapons fire on RELEASE. Channeled weapons are driven by the tick loop instead,
        // so they are not invoked here.
        if (args.action() != SpellCast.Action.RELEASE) {
            return;
        }
        BridgedWeapon weapon = BY_SPELL_ID.get(args.spell().id());
        if (weapon == null || !weapon.instant()) {
            return;
        }

        class_1657 caster = args.caster();
        if (!(caster instanceof class_3222 player)) {
            return;
        }

        // The item in the main hand is compared by registry id, so a different weapon that casts
        // the same spell id does nothing.
        class_1799 stack = player.method_6047();
        if (!weapon.itemId().equals(class_7923.field_41178.method_10221(stack.method_7909()))) {
            // Only the weapon actually in the main hand can cast.
            return;
        }

        String inventoryId = weapon.itemId().toString();
        // The level lock is checked first. Because of the early return, a player who fails it gets
        // only the level-requirement message.
        if (InteractionGates.isLevelLocked(player, inventoryId)) {
            return;
        }
        if (InteractionGates.shouldLockInteraction(player, stack, inventoryId, null, true)) {
            return;
        }

        invokeAbility(player, stack);
    }

    /**
     * Runs the weapon's item use and sends any resulting position, velocity or hand-swing
     * change to the client.
     */
    private static void invokeAbility(class_3222 player, class_1799 stack) {
        // These snapshots are how the method detects what the item use changed. Only changed
        // values are sent to the client.
        class_243 posBefore = player.method_19538();
        class_243 velBefore = player.method_18798();
        boolean wasSwinging = player.field_6252;

        // In instant mode the result of the use is ignored.
        stack.method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);

        if (!player.method_19538().equals(posBefore)) {
            player.field_13987.method_14363(
                    player.method_23317(), player.method_23318(), player.method_23321(),
                    player.method_36454(), player.method_36455());
        }
        if (!player.method_18798().equals(velBefore)) {
            player.field_13987.method_14364(new class_2743(player));
            player.field_6037 = false;
        }
        // A swing is sent only when the use started a new one, not when a swing was already in
        // progress.
        if (player.field_6252 && !wasSwinging) {
            player.method_23667(class_1268.field_5808, true);
        }
    }

    /**
     * Per-caster state for one channeled cast. {@link #pendingCooldownTicks} is the cooldown the
     * ability deposited during the channel (-1 if none); it is applied to the spell's cooldown
     * when the channel ends.
     */
    private static final class ChannelSession {
        final class_2960 spellId;
        final class_1792 item;
        /**
         * -1 means nothing has been deposited. 0 is a valid deposit and makes
         * applyDeferredCooldown clear the spell's cooldown.
         */
        int pendingCooldownTicks = -1;
        long pendingCooldownSetTime;

        ChannelSession(class_2960 spellId, class_1792 item) {
            this.spellId = spellId;
            this.item = item;
        }
    }

    /**
     * Once per server tick, starts a channel session for every online player casting a channeled
     * weapon's spell, and ends sessions whose cast or item use has stopped.
     */
    private static void tickChannelSessions(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            tickChannelSession(player);
        }
        // Drop sessions of players that are no longer online.
        CHANNEL_SESSIONS.keySet().removeIf(id -> server.method_3760().method_14602(id) == null);
    }

    private static void tickChannelSession(class_3222 player) {
        SpellCast.Process process = ((SpellCasterEntity) player).getSpellCastProcess();
        class_2960 castingId = process == null ? null : process.id();

        ChannelSession session = CHANNEL_SESSIONS.get(player.method_5667());
        if (session != null) {
            // Casting any other spell, or none, counts as the cast having ended.
            boolean castActive = session.spellId.equals(castingId);
            boolean stillUsing = player.method_6115() && player.method_6030().method_7909() == session.item;

            // All four conditions must hold to keep channeling. Items are compared by identity
            // with the item captured when the session started.
            if (player.method_5805() && castActive && stillUsing && player.method_6047().method_7909() == session.item) {
                return; // mid-cast - keep the item held
            }

            // Channel over. Stop the held use, then apply the cooldown the ability deposited.
            CHANNEL_SESSIONS.remove(player.method_5667());
            endChannelSession(player, session);

            // If the cast is still running while the channel ended, end the cast as well.
            if (castActive && player.method_5805()) {
                SpellCastSyncHelper.clearCasting(player);
            }
            return;
        }

        // No active session - start one if this is a channeled weapon casting right now.
        if (castingId == null) {
            return;
        }
        BridgedWeapon weapon = BY_SPELL_ID.get(castingId);
        if (weapon == null || weapon.instant()) {
            return;
        }

        class_1799 stack = player.method_6047();
        if (!weapon.itemId().equals(class_7923.field_41178.method_10221(stack.method_7909()))) {
            return;
        }

        String inventoryId = weapon.itemId().toString();
        // Unlike instant mode, a locked channeled weapon also has its cast cleared instead of just
        // being skipped.
        if (InteractionGates.isLevelLocked(player, inventoryId)
                || InteractionGates.shouldLockInteraction(player, stack, inventoryId, null, true)) {
            // Hard gate: kill the cast rather than channel a locked weapon.
            SpellCastSyncHelper.clearCasting(player);
            return;
        }

        // The session is stored before the use starts, so a cooldown the item deposits during
        // method_7836 is captured by deferCooldownMirror.
        ChannelSession newSession = new ChannelSession(castingId, stack.method_7909());
        CHANNEL_SESSIONS.put(player.method_5667(), newSession);

        // Start the item use that is held for the whole cast.
        class_1271<class_1799> result = stack.method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
        if (result.method_5467() != class_1269.field_21466) {
            // The use did not engage, so nothing is held: drop the session and end the cast.
            CHANNEL_SESSIONS.remove(player.method_5667());
            // A cooldown deposited during the failed use is still applied.
            applyDeferredCooldown(player, newSession);
            SpellCastSyncHelper.clearCasting(player);
        }
    }

    private static void endChannelSession(class_3222 player, ChannelSession session) {
        // If the player is dead or is no longer using the session's item, there is no held use
        // left to stop.
        if (player.method_5805() && player.method_6115()
                && player.method_6030().method_7909() == session.item) {
            // Stop the held use before the deferred cooldown is applied.
            player.method_6075();
        }
        applyDeferredCooldown(player, session);
    }

    private static void applyDeferredCooldown(class_3222 player, ChannelSession session) {
        if (session.pendingCooldownTicks < 0) {
            return; // nothing deposited a cooldown during this cast
        }
        // Apply only the part of the deposited cooldown that has not elapsed since it was recorded.
        long elapsed = player.method_37908().method_8510() - session.pendingCooldownSetTime;
        int remaining = (int) (session.pendingCooldownTicks - elapsed);

        SpellCooldownManager cooldowns = ((SpellCasterEntity) player).getCooldownManager();
        if (remaining > 0) {
            cooldowns.set(session.spellId, remaining);
        } else {
            // This clears any cooldown the spell currently has, including one set by some other
            // path.
            cooldowns.remove(session.spellId);
        }
    }

    /**
     * Records a cooldown duration that {@code item} has just deposited for {@code player}. It is
     * held on the player's channel session and applied when the channel ends. Only takes effect
     * while this player is mid-channel with that item.
     *
     * @return {@code true} if the cooldown was recorded on an active channel session,
     *         {@code false} otherwise.
     */
    public static boolean deferCooldownMirror(class_3222 player, class_1792 item, int durationTicks) {
        ChannelSession session = CHANNEL_SESSIONS.get(player.method_5667());
        // Only the exact item of the active session is accepted. Any other item returns false so
        // the caller can handle the cooldown itself.
        if (session == null || session.item != item) {
            return false;
        }
        // A later deposit overwrites an earlier one. A negative duration is recorded as 0, which
        // clears the cooldown when the channel ends.
        session.pendingCooldownTicks = Math.max(0, durationTicks);
        // Anchor the elapsed-time deduction to the world time at which the cooldown was deposited.
        session.pendingCooldownSetTime = player.method_37908().method_8510();
        return true;
    }
}
