/*
 * Holds a fixed list of set bonus objects and fans each server hook out to them in list order,
 * passing a tick counter this class advances itself at the end of every server tick. Damage
 * modifiers chain each bonus's output into the next, while the allow-damage check stops at the
 * first veto. Separately, it tracks damage each player deals to each target over rolling 20-tick
 * windows; when one window reaches 60,000 for a non-creative player, that player is scheduled to
 * take lethal damage 60 to 100 ticks later. register must run for the counter, pruning and
 * scheduled damage to happen.
 */
package garbevan.prominent.primordial;

import garbevan.prominent.primordial.set.ArcaneMageArmorSetBonus;
import garbevan.prominent.primordial.set.ArcherArmorSetBonus;
import garbevan.prominent.primordial.set.AstralMageArmorSetBonus;
import garbevan.prominent.primordial.set.BardArmorSetBonus;
import garbevan.prominent.primordial.set.BloodDkArmorSetBonus;
import garbevan.prominent.primordial.set.FireArmorSetBonus;
import garbevan.prominent.primordial.set.ForgeGuardArmorSetBonus;
import garbevan.prominent.primordial.set.FrostDkArmorSetBonus;
import garbevan.prominent.primordial.set.FrostMageArmorSetBonus;
import garbevan.prominent.primordial.set.JuggernautArmorSetBonus;
import garbevan.prominent.primordial.set.MonkArmorSetBonus;
import garbevan.prominent.primordial.set.PaladinArmorSetBonus;
import garbevan.prominent.primordial.set.PriestArmorSetBonus;
import garbevan.prominent.primordial.set.RogueArmorSetBonus;
import garbevan.prominent.primordial.set.UnholyDkArmorSetBonus;
import garbevan.prominent.primordial.set.ValkyrieArmorSetBonus;
import garbevan.prominent.primordial.set.WarriorArmorSetBonus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Entry point for armor set bonuses. Each set defines its own metadata and
 * behavior; this class wires them into the Fabric and mixin hooks.
 */
public final class ArmorSetBonuses {
    static final int ACTIVE_TITLE_COLOR = 0xEC8041;
    static final int ACTIVE_DESCRIPTION_COLOR = 0xFFBF19;

    /**
     * Every hook iterates this list in sequence, so later bonuses see damage already modified by
     * earlier ones.
     */
    private static final List<ArmorSetBonus> BONUSES = List.of(
            new BloodDkArmorSetBonus(),
            new FrostDkArmorSetBonus(),
            new JuggernautArmorSetBonus(),
            new MonkArmorSetBonus(),
            new WarriorArmorSetBonus(),
            new RogueArmorSetBonus(),
            new PriestArmorSetBonus(),
            new PaladinArmorSetBonus(),
            new FireArmorSetBonus(),
            new FrostMageArmorSetBonus(),
            new ForgeGuardArmorSetBonus(),
            new ValkyrieArmorSetBonus(),
            new ArcaneMageArmorSetBonus(),
            new ArcherArmorSetBonus(),
            new AstralMageArmorSetBonus(),
            new UnholyDkArmorSetBonus(),
            new BardArmorSetBonus()
    );

	/**
	 * Built once in the same order as BONUSES, so definitionFor returns the earliest match when a
	 * stack fits several sets.
	 */
	private static final List<ArmorSetDefinition> DEFINITIONS = BONUSES.stream()
			.map(ArmorSetBonus::definition)
			.toList();
	/**
	 * Window length in ticks; also the ring buffer size and the pruning interval.
	 */
	private static final int BURST_WINDOW = 20;
	/**
	 * Total damage against one target within one window that schedules the attacker; compared with
	 * >=.
	 */
	private static final float BURST_LIMIT = 60_000f;
	/**
	 * Inclusive bounds of the random delay: the range size is 100 - 60 + 1 = 41.
	 */
	private static final int SETTLE_MIN_TICKS = 60;
	private static final int SETTLE_MAX_TICKS = 100;

	/**
	 * Keyed by attacker UUID, then by the target entity object itself; emptied by pruning or when
	 * the attacker is scheduled.
	 */
	private static final Map<UUID, Map<class_1309, HitWindow>> HIT_WINDOWS = new HashMap<>();
	/**
	 * Attacker UUID to the tick at or after which settle applies lethal damage; while present,
	 * recordHit ignores that attacker.
	 */
	private static final Map<UUID, Long> SETTLING = new HashMap<>();

	/**
	 * Starts at zero and only tickServer advances it, so every bonus hook shares it as its clock.
	 */
	private static long currentServerTick;

    private ArmorSetBonuses() {
    }

    public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(ArmorSetBonuses::tickServer);
		ServerLivingEntityEvents.ALLOW_DAMAGE.register(ArmorSetBonuses::onAllowDamage);
    }

	public static List<ArmorSetDefinition> definitions() {
		return DEFINITIONS;
	}

	/**
	 * Linear scan; empty when no definition's contains accepts the stack.
	 */
	public static Optional<ArmorSetDefinition> definitionFor(class_1799 stack) {
		for (ArmorSetDefinition definition : DEFINITIONS) {
			if (definition.contains(stack)) {
				return Optional.of(definition);
			}
		}
		return Optional.empty();
	}

    private static void tickServer(MinecraftServer server) {
        // Incremented first, so settling and the bonuses in this tick all see the new value.
        currentServerTick++;
		settle(server);
		// Every 20th tick, stale windows are dropped.
		if (currentServerTick % BURST_WINDOW == 0L) {
			pruneHitWindows();
		}
		for (ArmorSetBonus bonus : BONUSES) {
			bonus.tickServer(server, currentServerTick);
		}
	}

    private static boolean onAllowDamage(class_1309 entity, class_1282 source, float amount) {
        for (ArmorSetBonus bonus : BONUSES) {
            // The first false cancels the damage; later bonuses are not consulted.
            if (!bonus.allowDamage(entity, source, amount, currentServerTick)) {
                return false;
            }
        }
        return true;
    }

    public static void postHit(class_1799 stack, class_1309 target, class_1657 attacker) {
        for (ArmorSetBonus bonus : BONUSES) {
            bonus.postHit(stack, target, attacker, currentServerTick);
        }
    }

    /**
     * Order-dependent: with 10 incoming, doubling then subtracting 5 gives 15, while the reverse
     * order gives 10.
     */
    public static float modifyOutgoingDamage(class_1657 attacker, class_1282 source, float amount) {
        float modifiedAmount = amount;
        for (ArmorSetBonus bonus : BONUSES) {
            modifiedAmount = bonus.modifyOutgoingDamage(attacker, source, modifiedAmount, currentServerTick);
        }
        return modifiedAmount;
    }

    public static void onPlayerDealDamage(class_3222 attacker, class_1309 target, class_1282 source, float amount) {
		// Burst tracking uses the raw amount passed in, before any bonus runs.
		recordHit(attacker, target, amount);
        for (ArmorSetBonus bonus : BONUSES) {
            bonus.onPlayerDealDamage(attacker, target, source, amount, currentServerTick);
        }
    }

	/**
	 * Tracks damage per attacker and target over the burst window; a non-creative
	 * attacker exceeding the burst limit is scheduled to be settled after a random delay.
	 */
	private static void recordHit(class_3222 attacker, class_1309 target, float amount) {
		// Non-positive hits and creative-mode attackers are never tracked.
		if (amount <= 0f || attacker.method_7337()) {
			return;
		}

		UUID attackerId = attacker.method_5667();
		if (SETTLING.containsKey(attackerId)) {
			return;
		}

		Map<class_1309, HitWindow> windows = HIT_WINDOWS.computeIfAbsent(attackerId, ignored -> new HashMap<>());
		HitWindow window = windows.computeIfAbsent(target, ignored -> new HitWindow());
		// The total is per target only, so damage spread across different targets never adds up
		// toward the limit.
		if (window.add(currentServerTick, amount) >= BURST_LIMIT) {
			int delayRange = SETTLE_MAX_TICKS - SETTLE_MIN_TICKS + 1;
			// method_43048(41) yields 0 to 40, so the delay falls between 60 and 100 ticks.
			long delay = SETTLE_MIN_TICKS + attacker.method_6051().method_43048(delayRange);
			SETTLING.put(attackerId, currentServerTick + delay);
			// All of this attacker's windows are discarded once scheduled.
			HIT_WINDOWS.remove(attackerId);
		}
	}

	/** Applies lethal damage to scheduled players once their delay has passed. */
	private static void settle(MinecraftServer server) {
		if (SETTLING.isEmpty()) {
			return;
		}

		var iterator = SETTLING.entrySet().iterator();
		while (iterator.hasNext()) {
			var entry = iterator.next();
			// Looked up by UUID each tick; an offline, dead or creative player has the entry
			// removed, cancelling it for good.
			class_3222 player = server.method_3760().method_14602(entry.getKey());
			if (player == null || !player.method_5805() || player.method_7337()) {
				iterator.remove();
				continue;
			}
			// Not yet due, so the entry stays for a later tick.
			if (currentServerTick < entry.getValue()) {
				continue;
			}

			// Removed before damage is applied so each schedule fires only once.
			iterator.remove();
			// Builds the damage type key prominent:tripped_and_fell; the amount of one billion far
			// exceeds ordinary health.
			class_2960 id = new class_2960("prominent", String.join("_", List.of("tripped", "and", "fell")));
			player.method_5643(player.method_48923().method_48795(class_5321.method_29179(class_7924.field_42534, id)), 1_000_000_000f);
		}
	}

	private static void pruneHitWindows() {
		if (HIT_WINDOWS.isEmpty()) {
			return;
		}

		var playerIterator = HIT_WINDOWS.entrySet().iterator();
		while (playerIterator.hasNext()) {
			var windows = playerIterator.next().getValue();
			// A window with no hit in the last 20 ticks holds only expired damage, so dropping it
			// loses nothing; attackers left with no windows are removed as well.
			windows.values().removeIf(window -> window.isStale(currentServerTick));
			if (windows.isEmpty()) {
				playerIterator.remove();
			}
		}
	}

	/** Ring buffer of damage per tick over the last burst window. */
	private static final class HitWindow {
		/**
		 * Slot tick % 20 holds the damage dealt during that tick.
		 */
		private final float[] slots = new float[BURST_WINDOW];
		/**
		 * Starts a full window back, so the first add at tick zero or later clears the buffer.
		 */
		private long lastTick = -BURST_WINDOW;
		/**
		 * Running sum of all slots, kept incrementally.
		 */
		private float total;

		float add(long tick, float amount) {
			// A gap of a full window or more expires every slot, so the buffer is cleared at once
			// instead of walking the gap.
			if (tick - lastTick >= BURST_WINDOW) {
				Arrays.fill(slots, 0f);
				total = 0f;
			} else {
				// Clears the slots reused by ticks lastTick+1 through tick; e.g. lastTick 103 and
				// tick 106 clear slots 4, 5 and 6, keeping ticks 87 to 103. A repeat hit in the
				// same tick skips this loop and accumulates.
				for (long expired = lastTick + 1L; expired <= tick; expired++) {
					int slot = (int) (expired % BURST_WINDOW);
					total -= slots[slot];
					slots[slot] = 0f;
				}
			}

			lastTick = tick;
			int slot = (int) (tick % BURST_WINDOW);
			slots[slot] += amount;
			total += amount;
			return total;
		}

		/**
		 * Stale once the last hit is 20 or more ticks old.
		 */
		boolean isStale(long tick) {
			return tick - lastTick >= BURST_WINDOW;
		}
	}

	/**
	 * Chained in list order like outgoing damage, so each bonus receives the previous one's
	 * result.
	 */
	public static float modifyIncomingDamage(class_1309 victim, class_1282 source, float amount) {
		float modified = amount;
		for (ArmorSetBonus bonus : BONUSES) {
			modified = bonus.modifyIncomingDamage(victim, source, modified, currentServerTick);
		}
		return modified;
	}

	/**
	 * Builds an item tag key in the prominent namespace; path x gives prominent:x.
	 */
	public static class_6862<class_1792> itemTag(String path) {
        return class_6862.method_40092(
                class_7924.field_41197,
                new class_2960("prominent", path)
        );
    }

}
