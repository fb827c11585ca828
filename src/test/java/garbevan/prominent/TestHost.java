/*
 * A shared harness for the tests. The static initializer runs once per JVM on the first use of the
 * class, so any test that calls join, item, tick or SERVER has already triggered mod start. join
 * places a new player in a named world and adds it to the server's player list. tick advances that
 * same server a given number of steps.
 */
package garbevan.prominent;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Starts the mod once per JVM as the game does: configs written to the config dir, entrypoints run
 * by the stand-in loader, then one started server.
 */
public final class TestHost {
    public static final MinecraftServer SERVER;

    static {
        try {
            // A fresh temporary folder per JVM, so the mod reads only the two files written here.
            Path config = Files.createTempDirectory("prominent-config");
            Files.createDirectories(config.resolve("prominent"));
            // Four entries with a repeated item id. The entry for simplyswords:mjolnir at level 99
            // is what the bridge test relies on for a level-locked weapon.
            Files.writeString(config.resolve("prominent/item_levels.json"), """
                    {"items": [
                      {"item_id": "prominent:test_blade", "level": 10},
                      {"item_id": "prominent:test_blade", "level": 20},
                      {"item_id": "minecells:vine_rune", "level": 50},
                      {"item_id": "simplyswords:mjolnir", "level": 99}
                    ]}""");
            Files.writeString(config.resolve("prominent/interaction_lock.json"), """
                    {"locked_dimensions": ["prominent:vaaz"],
                     "interactable_items": ["minecraft:torch"],
                     "interactable_blocks": ["minecraft:lever"]}""");
            // Set before initializeMods, so the config dir that ProminentLoader resolves during
            // initialization points at the temporary folder.
            System.setProperty("fabric.configDir", config.toString());
            StandInLoader.initializeMods();
        } catch (Exception e) {
            // Any failure here leaves TestHost unusable. The first use reports
            // ExceptionInInitializerError and later uses get NoClassDefFoundError, so every test
            // that touches the class fails.
            throw new ExceptionInInitializerError(e);
        }
        // The server is created only after mod initialization, so whatever the entrypoints
        // registered for server start exists when start() runs.
        SERVER = new MinecraftServer();
        SERVER.start();
    }

    private TestHost() {
    }

    /** A survival player in the given dimension, online on the server. */
    public static class_3222 join(String dimension) {
        // Expects exactly namespace:path; a string without a colon throws
        // ArrayIndexOutOfBoundsException at id[1].
        String[] id = dimension.split(":");
        class_3222 player = new class_3222(SERVER.world(new class_2960(id[0], id[1])));
        // Being in this list is what the tests treat as online: ArmorSetBonusesTest removes a
        // player from it and adds the player back to simulate leaving.
        SERVER.method_3760().method_14571().add(player);
        return player;
    }

    /**
     * Returns the registered item, so a static field in a test can create and register it in one
     * expression.
     */
    public static <T extends class_1792> T item(String namespace, String path, T item) {
        return class_7923.field_41178.register(new class_2960(namespace, path), item);
    }

    public static void tick(int ticks) {
        // Each step is one SERVER.tick(), so tick(20) advances the server by exactly 20 ticks.
        for (int i = 0; i < ticks; i++) {
            SERVER.tick();
        }
    }
}
