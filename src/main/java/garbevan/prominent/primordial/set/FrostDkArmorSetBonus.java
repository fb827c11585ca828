/*
 * Binds the id frost_dk, so its pieces are the items in prominent:armor_sets/frost_dk, and every
 * hook keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class FrostDkArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("frost_dk");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
