/*
 * Binds the id bard, so its pieces are the items in prominent:armor_sets/bard, and every hook
 * keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class BardArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("bard");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
