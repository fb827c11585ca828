/*
 * Binds the id archer, so its pieces are the items in prominent:armor_sets/archer, and every hook
 * keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class ArcherArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("archer");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
