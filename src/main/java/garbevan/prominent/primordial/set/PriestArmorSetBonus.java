/*
 * Binds the id priest, so its pieces are the items in prominent:armor_sets/priest, and every hook
 * keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class PriestArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("priest");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
