/*
 * Binds the id fire, so its pieces are the items in prominent:armor_sets/fire, and every hook
 * keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class FireArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("fire");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
