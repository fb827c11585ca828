// Stand-in for Spell Engine's SpellRegistry: the spell container of each item id, and their encoding for clients.
package net.spell_engine.internals;

import com.google.gson.Gson;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.spell_engine.api.spell.SpellContainer;

public final class SpellRegistry {
    public static final Map<class_2960, SpellContainer> containers = new HashMap<>();
    /** What clients would be sent: the containers as JSON, keyed by item id. */
    public static String encoded = "";

    private SpellRegistry() {
    }

    private static void encodeContent() {
        encoded = new Gson().toJson(containers);
    }
}
