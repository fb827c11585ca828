/*
 * Binds the id valkyrie, so its pieces are the items in prominent:armor_sets/valkyrie, and every
 * hook keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class ValkyrieArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("valkyrie");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
