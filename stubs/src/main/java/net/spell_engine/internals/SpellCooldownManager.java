// Stand-in for Spell Engine's SpellCooldownManager: the cooldown set on each spell, in ticks.
package net.spell_engine.internals;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;

public class SpellCooldownManager {
    private final Map<class_2960, Integer> cooldowns = new HashMap<>();

    public void set(class_2960 spellId, int ticks) {
        cooldowns.put(spellId, ticks);
    }

    public void remove(class_2960 spellId) {
        cooldowns.remove(spellId);
    }

    public int get(class_2960 spellId) {
        return cooldowns.getOrDefault(spellId, 0);
    }
}
