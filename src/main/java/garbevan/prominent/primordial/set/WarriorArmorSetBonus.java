/*
 * Binds the id warrior, so its pieces are the items in prominent:armor_sets/warrior, and every
 * hook keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class WarriorArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("warrior");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
