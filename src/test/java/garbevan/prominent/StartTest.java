package garbevan.prominent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.prominent.mixin.simplyswords.ServerItemCooldownManagerAccessor;

import java.nio.file.Files;

import net.minecraft.class_1011;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3300;
import net.spell_engine.internals.SpellRegistry;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loaderWeavesTheMixinsAndTheEntrypointsRegisterTheListeners() throws Exception {
        class_3222 player = TestHost.join("minecraft:overworld");

        // Job 1: the mixins are woven, the configs read, and the server start reached the bridge.
        assertInstanceOf(ServerItemCooldownManagerAccessor.class, player.method_7357());
        assertEquals(4, ProminentLoader.ItemLevelsConfig.items.size());
        assertEquals("prominent:vaaz", ProminentLoader.InteractionConfig.locked_dimensions.get(0));
        assertTrue(SpellRegistry.containers.containsKey(new class_2960("simplyswords", "frostfall")));

        // Job 2: a client reload reaches the icon builder.
        class_310.method_1551().reloadResources(new class_3300(Files.createTempDirectory("empty-pack")));
        class_1011 icon = class_310.method_1551().method_1531().textures()
                .get(new class_2960("prominent", "textures/spell/simplyswords/frostfall.png")).getImage();
        assertEquals(16, icon.method_4307());
    }
}
