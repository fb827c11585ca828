package garbevan.prominent.primordial;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_6862;

/** An armor set: its id and the item tag {@code prominent:armor_sets/<id>} that holds its pieces. */
public record ArmorSetDefinition(String id, class_6862<class_1792> items) {
    public ArmorSetDefinition(String id) {
        this(id, ArmorSetBonuses.itemTag("armor_sets/" + id));
    }

    public boolean contains(class_1799 stack) {
        return stack.method_31573(items);
    }
}
