// Stand-in for Spell Engine's SpellCasterEntity: a caster's spell cooldowns and running cast.
package net.spell_engine.internals.casting;

import net.spell_engine.internals.SpellCooldownManager;

public interface SpellCasterEntity {
    SpellCooldownManager getCooldownManager();

    SpellCast.Process getSpellCastProcess();

    void setSpellCastProcess(SpellCast.Process process);
}
