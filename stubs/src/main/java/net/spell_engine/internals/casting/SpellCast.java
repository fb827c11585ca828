// Stand-in for Spell Engine's SpellCast: the actions of a cast and a running cast.
package net.spell_engine.internals.casting;

import net.minecraft.class_2960;

public final class SpellCast {
    private SpellCast() {
    }

    public enum Action {
        START,
        CHANNEL,
        RELEASE
    }

    public record Process(class_2960 id) {
    }
}
