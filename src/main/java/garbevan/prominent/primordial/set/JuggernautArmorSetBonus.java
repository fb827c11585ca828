/*
 * Binds the id juggernaut, so its pieces are the items in prominent:armor_sets/juggernaut, and
 * every hook keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class JuggernautArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("juggernaut");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
