/*
 * A single start-up test. Joining through TestHost starts the mod, and the test then checks the
 * effects of both entrypoints and of the server start.
 */
package garbevan.prominent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.client.SimplySwordsSpellIcons;
import garbevan.prominent.mixin.simplyswords.ServerItemCooldownManagerAccessor;

import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3264;
import net.spell_engine.internals.SpellRegistry;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loaderWeavesTheMixinsAndTheEntrypointsRegisterTheListeners() {
        // The first use of TestHost runs its static initializer, so this call alone writes the
        // configs, initializes the mod and starts the server.
        class_3222 player = TestHost.join("minecraft:overworld");

        // The mixins are woven, the configs read, and the server start reached the bridge.
        assertInstanceOf(ServerItemCooldownManagerAccessor.class, player.method_7357());
        // TestHost writes four entries, two of which share prominent:test_blade, so a size of 4
        // shows the list keeps duplicates as written.
        assertEquals(4, ProminentLoader.ItemLevelsConfig.items.size());
        // Index 0 is the single locked dimension that TestHost's interaction_lock.json lists.
        assertEquals("prominent:vaaz", ProminentLoader.InteractionConfig.locked_dimensions.get(0));
        // A frostfall container in SpellRegistry is an effect of the bridge, not just of its
        // registration call.
        assertTrue(SpellRegistry.containers.containsKey(new class_2960("simplyswords", "frostfall")));

        // Client reloads reach the icon builder.
        assertTrue(ResourceManagerHelper.get(class_3264.field_14188).listeners().stream()
                .anyMatch(listener -> listener instanceof SimplySwordsSpellIcons));
    }
}
