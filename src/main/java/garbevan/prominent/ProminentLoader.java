/*
 * Runs once at mod start. It reads two JSON configs from the prominent folder of the Fabric config
 * directory into the public static fields, then registers ArmorSetBonuses and
 * SimplySwordsAbilityBridge. Until onInitialize runs, the fields hold the defaults built at class
 * load. readConfig turns a read failure into an UncheckedIOException, which ends initialization
 * before either register call is reached.
 */
package garbevan.prominent;

import com.google.gson.Gson;

import garbevan.prominent.config.InteractionLockConfig;
import garbevan.prominent.config.ItemLevels;
import garbevan.prominent.primordial.ArmorSetBonuses;
import garbevan.prominent.spells.simplyswords.SimplySwordsAbilityBridge;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main entrypoint: loads the configs from {@code config/prominent/} and registers the armor
 * set bonuses and the Simply Swords ability bridge.
 */
public final class ProminentLoader implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("prominent");

    /** Both stay empty when their file is missing. */
    public static ItemLevels ItemLevelsConfig = new ItemLevels();
    public static InteractionLockConfig InteractionConfig = new InteractionLockConfig();

    @Override
    public void onInitialize() {
        Path dir = FabricLoader.getInstance().getConfigDir().resolve("prominent");
        // The configs are read before the two register calls, so both fields are already loaded
        // when registration runs.
        ItemLevelsConfig = readConfig(dir.resolve("item_levels.json"), ItemLevels.class, ItemLevelsConfig);
        InteractionConfig = readConfig(dir.resolve("interaction_lock.json"), InteractionLockConfig.class, InteractionConfig);

        ArmorSetBonuses.register();
        SimplySwordsAbilityBridge.register();
    }

    private static <T> T readConfig(Path file, Class<T> type, T missing) {
        // A missing file is not an error: the caller's default comes back as the result.
        if (!Files.exists(file)) {
            return missing;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson builds the object through its no-argument constructor, so any list missing from
            // the JSON keeps the empty ArrayList its field starts with.
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
