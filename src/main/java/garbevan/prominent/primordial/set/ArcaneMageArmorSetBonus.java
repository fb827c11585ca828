/*
 * Binds the id arcane_mage, so its pieces are the items in prominent:armor_sets/arcane_mage, and
 * every hook keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class ArcaneMageArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("arcane_mage");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
