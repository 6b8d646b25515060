/*
 * Reads and writes the TOML file of item coin values at config/coinconverter-common.toml, a path
 * resolved against the working directory. generateDefaults writes a starter file only when none
 * exists. loadConfig parses the file into a shared static FileConfig, which getItemCoinValues
 * loads on first use. close releases that handle and clears it, so the next read parses the file
 * again. A missing or unreadable file makes loadConfig return null and getItemCoinValues return an
 * empty list, instead of throwing.
 */
package com.calvera.coinconverter;

import com.electronwill.nightconfig.core.file.FileConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class ConfigLoader {

    private static final String CONFIG_FILE_NAME = "coinconverter-common.toml";
    /**
     * Stays null until a load gets as far as opening the file, and stays null when the file is
     * missing, so every later getItemCoinValues call retries the load.
     */
    private static FileConfig config;

    public static FileConfig loadConfig() {
        try {
            Path configPath = getConfigPath();
            if (Files.exists(configPath)) {
                coinconverter.LOGGER.info("Loading config from: {}", configPath);
                config = FileConfig.of(configPath);
                config.load();
                return config;
            } else {
                coinconverter.LOGGER.info("Config file not found at: {}. Using defaults.", configPath);
                return null;
            }
        } catch (Exception e) {
            coinconverter.LOGGER.error("Failed to load config file", e);
            return null;
        }
    }

    public static List<String> getItemCoinValues() {
        try {
            if (config == null) {
                loadConfig();
            }
            if (config != null && config.contains("itemCoinValues")) {
                return config.get("itemCoinValues");
            }
        } catch (Exception e) {
            coinconverter.LOGGER.error("Failed to get item coin values from config", e);
        }
        // Reached when the key is absent, the file is missing or reading throws, so callers get an
        // empty list in each of those cases.
        return List.of();
    }

    public static void generateDefaults() {
        Path configPath = getConfigPath();
        // An existing file is kept as it is, so a user's edits survive restarts.
        if (Files.exists(configPath)) return;
        try {
            Files.createDirectories(configPath.getParent());
            String defaultToml = """
                    # Item coin values used by the Shipping Bin and shop system.
                    # Format: "namespace:item_id = value"
                    itemCoinValues = [
                        "minecraft:dirt = 1",
                        "minecraft:cobblestone = 2",
                        "minecraft:stone = 3",
                        "minecraft:coal = 12",
                        "minecraft:raw_iron = 25",
                        "minecraft:iron_ingot = 40",
                        "minecraft:gold_ingot = 90",
                        "minecraft:diamond = 250",
                        "minecraft:emerald = 300",
                        "minecraft:netherite_ingot = 2000",
                        "create:andesite_alloy = 250"
                    ]
                    """;
            Files.writeString(configPath, defaultToml, StandardCharsets.UTF_8);
            coinconverter.LOGGER.info("Created default item coin values config at {}", configPath);
        } catch (Exception e) {
            coinconverter.LOGGER.error("Failed to write default item coin values config", e);
        }
    }

    private static Path getConfigPath() {
        return Paths.get("config", CONFIG_FILE_NAME);
    }

    public static void close() {
        if (config != null) {
            config.close();
            config = null;
        }
    }
}
