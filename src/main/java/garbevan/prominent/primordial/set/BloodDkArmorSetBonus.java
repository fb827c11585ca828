/*
 * Binds the id blood_dk, so its pieces are the items in prominent:armor_sets/blood_dk, and every
 * hook keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class BloodDkArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("blood_dk");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
