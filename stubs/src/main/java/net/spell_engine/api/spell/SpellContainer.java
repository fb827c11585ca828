// Stand-in for Spell Engine's SpellContainer: the spells an item offers.
package net.spell_engine.api.spell;

import java.util.List;

public record SpellContainer(ContentType content, boolean is_proxy, String pool, int max_spell_count, List<String> spell_ids) {
    public enum ContentType {
        MAGIC
    }
}
