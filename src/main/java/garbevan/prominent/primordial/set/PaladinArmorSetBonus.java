/*
 * Binds the id paladin, so its pieces are the items in prominent:armor_sets/paladin, and every
 * hook keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class PaladinArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("paladin");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
