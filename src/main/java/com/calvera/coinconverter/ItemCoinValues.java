/*
 * Holds a shared table from item to the coin value of one item, and answers value lookups for
 * stacks. load rebuilds the table from the TOML config entries and, only when none of those are
 * usable, from an item_values.json data resource. syncFromEntries instead rebuilds it from the "id
 * = value" strings that getEntries produces. Every rebuild clears the table first, so entries
 * never carry over between loads. Lookups return 0 for empty stacks and for items with no entry.
 */
package com.calvera.coinconverter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemCoinValues {

    private static final Gson GSON = new Gson();
    private static final ResourceLocation VALUES_FILE =
            ResourceLocation.fromNamespaceAndPath(coinconverter.MODID, "item_values.json");

    /**
     * Keyed by registry item, so all stacks of one item share one value; a later entry for the
     * same item replaces an earlier one.
     */
    private static final Map<Item, Integer> VALUES = new HashMap<>();

    private ItemCoinValues() {}

    public static void load(ResourceManager resourceManager) {
        VALUES.clear();
        loadFromTomlConfig();
        // The JSON file is only a fallback: if even one TOML entry resolves to a stored value, the
        // JSON file is not read.
        if (VALUES.isEmpty()) {
            loadFromJson(resourceManager);
        }
        coinconverter.LOGGER.info("Loaded {} item coin values.", VALUES.size());
    }

    private static void loadFromTomlConfig() {
        try {
            List<String> configValues = ConfigLoader.getItemCoinValues();

            if (configValues == null || configValues.isEmpty()) {
                coinconverter.LOGGER.debug("No item coin values found in TOML config file.");
                return;
            }

            for (String entry : configValues) {
                if (entry == null || entry.isEmpty()) continue;

                // Expected format: "namespace:item_id = value"
                String[] parts = entry.split("\\s*=\\s*");
                // The split also removes the spaces around the equals sign, so "minecraft:dirt =
                // 1" gives ["minecraft:dirt", "1"]. An entry with no '=', or with two such as "a =
                // 1 = 2", gives a different number of parts and is skipped.
                if (parts.length != 2) {
                    coinconverter.LOGGER.warn(
                            "Invalid item coin value format: '{}' (expected 'item_id = value')", entry);
                    continue;
                }

                String itemIdString = parts[0].trim();
                String valueString = parts[1].trim();

                int value;
                try {
                    value = Integer.parseInt(valueString);
                } catch (NumberFormatException e) {
                    coinconverter.LOGGER.warn("Invalid coin value for {}: '{}' is not a number",
                            itemIdString, valueString);
                    continue;
                }

                // Zero and negative values are dropped, so this path never stores a value below 1.
                if (value <= 0) {
                    coinconverter.LOGGER.warn(
                            "Ignoring non-positive coin value for {}: {}", itemIdString, value);
                    continue;
                }

                // An id without a namespace parses as minecraft, so "dirt" means minecraft:dirt.
                // An id with invalid characters is skipped like any other bad entry.
                ResourceLocation itemId = ResourceLocation.tryParse(itemIdString);
                if (itemId == null) {
                    coinconverter.LOGGER.warn("Invalid item id in coin value config: '{}'", itemIdString);
                    continue;
                }
                Optional<Item> item = BuiltInRegistries.ITEM.getOptional(itemId);
                if (item.isEmpty()) {
                    coinconverter.LOGGER.warn("Unknown item in coin value config: {}", itemId);
                    continue;
                }

                VALUES.put(item.get(), value);
            }

            if (!VALUES.isEmpty()) {
                coinconverter.LOGGER.info(
                        "Loaded {} item coin values from TOML config file.", VALUES.size());
            }
        } catch (Exception exception) {
            // An unexpected exception ends the loop but keeps the entries already stored, and
            // those entries then also stop the JSON fallback from running.
            coinconverter.LOGGER.error("Failed to load item coin values from TOML config file",
                    exception);
        }
    }

    private static void loadFromJson(ResourceManager resourceManager) {
        Optional<Resource> resource = resourceManager.getResource(VALUES_FILE);
        if (resource.isEmpty()) {
            coinconverter.LOGGER.warn("No item coin value file found: {}", VALUES_FILE);
            return;
        }

        try (InputStreamReader reader = new InputStreamReader(
                resource.get().open(), StandardCharsets.UTF_8)) {
            // The file is read as a single JSON object whose keys are item ids and whose values
            // are integers, such as {"minecraft:dirt": 1}.
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

            for (String itemIdString : json.keySet()) {
                // Unlike tryParse in the TOML path, parse throws on a malformed id; the outer
                // catch then ends the whole read and keeps the entries stored before it.
                ResourceLocation itemId = ResourceLocation.parse(itemIdString);
                Optional<Item> item = BuiltInRegistries.ITEM.getOptional(itemId);
                if (item.isEmpty()) {
                    coinconverter.LOGGER.warn("Unknown item in coin value file: {}", itemId);
                    continue;
                }

                int value = json.get(itemIdString).getAsInt();
                if (value <= 0) {
                    coinconverter.LOGGER.warn(
                            "Ignoring non-positive coin value for {}: {}", itemId, value);
                    continue;
                }

                VALUES.put(item.get(), value);
            }
            coinconverter.LOGGER.debug("Loaded {} item coin values from JSON file.", VALUES.size());
        } catch (Exception exception) {
            coinconverter.LOGGER.error("Failed to load item coin values from {}",
                    VALUES_FILE, exception);
        }
    }

    public static int getValue(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        // Example: with dirt valued at 1, a stack of 64 dirt is worth 1 × 64 = 64, while an item
        // with no entry is worth 0 at any count.
        int singleValue = VALUES.getOrDefault(stack.getItem(), 0);
        return singleValue * stack.getCount();
    }

    public static int getSingleItemValue(ItemStack stack) {
        if (stack.isEmpty()) return 0;
        return VALUES.getOrDefault(stack.getItem(), 0);
    }

    /**
     * Builds the "namespace:path = value" strings that the login sync packet carries; their order
     * follows the HashMap, not the load order.
     */
    public static List<String> getEntries() {
        List<String> entries = new ArrayList<>(VALUES.size());
        for (Map.Entry<Item, Integer> e : VALUES.entrySet()) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(e.getKey());
            if (id != null) {
                entries.add(id + " = " + e.getValue());
            }
        }
        return entries;
    }

    /**
     * Counterpart to getEntries. It clears the table and rebuilds it from the received strings,
     * and quietly skips any string that does not split into two parts, does not parse, or names an
     * item missing from this registry.
     */
    public static void syncFromEntries(List<String> entries) {
        VALUES.clear();
        for (String entry : entries) {
            String[] parts = entry.split("\\s*=\\s*");
            if (parts.length != 2) continue;
            try {
                ResourceLocation itemId = ResourceLocation.parse(parts[0].trim());
                int value = Integer.parseInt(parts[1].trim());
                BuiltInRegistries.ITEM.getOptional(itemId).ifPresent(item ->
                        VALUES.put(item, value));
            } catch (Exception ignored) {}
        }
        coinconverter.LOGGER.info("Synced {} item coin values from server.", VALUES.size());
    }
}
