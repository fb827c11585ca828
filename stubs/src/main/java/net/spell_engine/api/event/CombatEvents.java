// Stand-in for Spell Engine's CombatEvents: a spell cast reaching one of its actions.
package net.spell_engine.api.event;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.spell_engine.api.spell.SpellInfo;

public final class CombatEvents {
    public static final Event<SpellCast> SPELL_CAST =
            new Event<>(listeners -> args -> listeners.forEach(listener -> listener.onSpellCast(args)));

    private CombatEvents() {
    }

    public interface SpellCast {
        void onSpellCast(Args args);

        record Args(class_1657 caster, net.spell_engine.internals.casting.SpellCast.Action action, SpellInfo spell) {
        }
    }
}
