/*
 * Keeps an insertion-ordered registry of shop definitions read from JSON files in a
 * coinconverter/shops folder under a given config directory. load empties the registry and creates
 * the folder with a sample general store file when it is absent. It then parses each .json file in
 * sorted path order and keys each shop by its file name without the extension. getShop and
 * getShopIds read the same static map, so they see shops only after load has run, and clear
 * empties it again. generateDefaults writes the sample file without loading anything.
 */
package com.calvera.coinconverter.shop;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calvera.coinconverter.coinconverter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Manages shop definitions.
 *
 * Config directory: <config dir>/coinconverter/shops/
 * Each file: <shopId>.json → { "name": "...", "trades": [...] }
 */
public final class ShopTrades {

    private ShopTrades() {}

    /** Immutable definition of one shop. */
    public record ShopDefinition(String id, String displayName, List<ShopTrade> trades) {}

    /**
     * LinkedHashMap keeps the order in which files were put, which is sorted path order, so
     * getShopIds iterates shops in that order.
     */
    private static final Map<String, ShopDefinition> SHOPS = new LinkedHashMap<>();
    /**
     * Holds the directory passed to the most recent load; clear resets it to null.
     */
    private static Path lastServerConfigDir = null;

    // ------------------------------------------------------------------
    // Initialization
    // ------------------------------------------------------------------

    public static void load(Path serverConfigDir) {
        lastServerConfigDir = serverConfigDir;
        // Clearing first means a reload drops shops whose files were removed, and if listing the
        // folder fails the registry stays empty.
        SHOPS.clear();
        Path shopsDir = serverConfigDir.resolve("coinconverter/shops");

        try {
            // The sample file is written only when the folder itself is missing; an existing empty
            // folder yields zero shops.
            if (!Files.isDirectory(shopsDir)) {
                Files.createDirectories(shopsDir);
                writeDefaultShop(shopsDir);
            }

            // Files.list holds an open directory handle, so the stream is closed by
            // try-with-resources; sorting makes the load order independent of file system listing
            // order.
            try (Stream<Path> paths = Files.list(shopsDir)) {
                paths.filter(p -> p.getFileName().toString().endsWith(".json"))
                     .sorted()
                     .forEach(ShopTrades::loadFile);
            }
        } catch (IOException e) {
            // This catch covers only folder creation and listing; loadFile handles its own errors,
            // so one bad file does not stop the others from loading.
            coinconverter.LOGGER.error("Failed to load shop configs from {}", shopsDir, e);
        }

        coinconverter.LOGGER.info("Loaded {} shop(s): {}", SHOPS.size(), SHOPS.keySet());
    }

    private static void loadFile(Path file) {
        String filename = file.getFileName().toString();
        // The filter in load guarantees the name ends in .json, so dropping five characters gives
        // the id, e.g. general_store.json becomes general_store.
        String id = filename.substring(0, filename.length() - 5); // strip .json
        try {
            JsonObject obj = JsonParser.parseString(
                    Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();

            // The name field is optional and falls back to the id.
            String displayName = obj.has("name") ? obj.get("name").getAsString() : id;
            List<ShopTrade> trades = new ArrayList<>();

            if (obj.has("trades")) {
                for (JsonElement el : obj.getAsJsonArray("trades")) {
                    JsonObject t = el.getAsJsonObject();
                    String item = t.get("item").getAsString();
                    // Only quantity has a default (1); a trade without item or cost makes get
                    // return null, the following call throws, and the whole file is skipped by the
                    // catch below.
                    int quantity = t.has("quantity") ? t.get("quantity").getAsInt() : 1;
                    int cost     = t.get("cost").getAsInt();
                    trades.add(new ShopTrade(item, quantity, cost));
                }
            }

            // List.copyOf makes the stored trade list unmodifiable, so ShopDefinition holders
            // cannot change a loaded shop.
            SHOPS.put(id, new ShopDefinition(id, displayName, List.copyOf(trades)));
            coinconverter.LOGGER.info("Loaded shop '{}' with {} trade(s)", id, trades.size());

        } catch (Exception e) {
            // Malformed JSON, wrong value types and missing required fields all land here; the
            // file adds no shop and no partial trades.
            coinconverter.LOGGER.error("Failed to load shop file: {}", file, e);
        }
    }

    // ------------------------------------------------------------------
    // Default file generation
    // ------------------------------------------------------------------

    private static void writeDefaultShop(Path shopsDir) throws IOException {
        Path defaultFile = shopsDir.resolve("general_store.json");
        String defaultJson = """
                {
                  "name": "General Store",
                  "trades": [
                    { "item": "minecraft:dirt",        "quantity": 1, "cost": 5   },
                    { "item": "minecraft:cobblestone", "quantity": 1, "cost": 10  },
                    { "item": "minecraft:stone",       "quantity": 1, "cost": 12  },
                    { "item": "minecraft:oak_log",     "quantity": 1, "cost": 8   },
                    { "item": "minecraft:iron_ingot",  "quantity": 1, "cost": 40  },
                    { "item": "minecraft:gold_ingot",  "quantity": 1, "cost": 90  },
                    { "item": "minecraft:diamond",     "quantity": 1, "cost": 250 }
                  ]
                }
                """;
        Files.writeString(defaultFile, defaultJson, StandardCharsets.UTF_8);
        coinconverter.LOGGER.info("Created default shop config at {}", defaultFile);
    }

    // ------------------------------------------------------------------
    // Query
    // ------------------------------------------------------------------

    /** Returns the definition for the given shop id, or empty if not found. */
    public static Optional<ShopDefinition> getShop(String id) {
        // The map returns null for an unknown id, which ofNullable turns into an empty Optional.
        return Optional.ofNullable(SHOPS.get(id));
    }

    /** All loaded shop ids. */
    public static Set<String> getShopIds() {
        // Returns a read-only view, not a copy, so it reflects later load and clear calls.
        return Collections.unmodifiableSet(SHOPS.keySet());
    }

    // ------------------------------------------------------------------
    // generateDefaults
    // ------------------------------------------------------------------

    /**
     * Writes a default general_store.json if the shops directory doesn't exist yet.
     */
    public static void generateDefaults(Path configDir) {
        Path shopsDir = configDir.resolve("coinconverter/shops");
        // Only the folder's existence is checked; an existing folder is left untouched even if it
        // has no shop files.
        if (!Files.isDirectory(shopsDir)) {
            try {
                Files.createDirectories(shopsDir);
                writeDefaultShop(shopsDir);
            } catch (IOException e) {
                coinconverter.LOGGER.error("Failed to write default shop config", e);
            }
        }
    }

    // ------------------------------------------------------------------
    // Reset
    // ------------------------------------------------------------------

    public static void clear() {
        SHOPS.clear();
        lastServerConfigDir = null;
    }
}
