package garbevan.prominent.config;

import java.util.ArrayList;
import java.util.List;

/** {@code item_levels.json}: the level a player needs to use each item. */
public class ItemLevels {
    public List<ItemDefinition> items = new ArrayList<>();

    public static class ItemDefinition {
        public String item_id;
        public int level;
    }
}
