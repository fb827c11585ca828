/*
 * Binds the id astral_mage, so its pieces are the items in prominent:armor_sets/astral_mage, and
 * every hook keeps its default.
 */
package garbevan.prominent.primordial.set;

import garbevan.prominent.primordial.ArmorSetBonus;
import garbevan.prominent.primordial.ArmorSetDefinition;

public final class AstralMageArmorSetBonus implements ArmorSetBonus {
    private final ArmorSetDefinition definition = new ArmorSetDefinition("astral_mage");

    @Override
    public ArmorSetDefinition definition() {
        return definition;
    }
}
