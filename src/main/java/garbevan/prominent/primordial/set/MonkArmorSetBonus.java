/*
 * Binds the id monk, so its pieces are the items in prominent:armor_sets/monk, and every hook
 * keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class MonkArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("monk");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
