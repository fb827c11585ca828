/*
 * Binds the id forge_guard, so its pieces are the items in prominent:armor_sets/forge_guard, and
 * every hook keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class ForgeGuardArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("forge_guard");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
