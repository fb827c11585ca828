// Stand-in for Spell Engine's SpellCastSyncHelper: ends a player's cast.
package net.spell_engine.internals;

import net.minecraft.class_1657;
import net.spell_engine.internals.casting.SpellCasterEntity;

public final class SpellCastSyncHelper {
    private SpellCastSyncHelper() {
    }

    public static void clearCasting(class_1657 player) {
        ((SpellCasterEntity) player).setSpellCastProcess(null);
    }
}
