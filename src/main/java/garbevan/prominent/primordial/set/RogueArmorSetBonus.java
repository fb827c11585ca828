/*
 * Binds the id rogue, so its pieces are the items in prominent:armor_sets/rogue, and every hook
 * keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class RogueArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("rogue");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
