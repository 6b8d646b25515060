/*
 * Loads the server's bounty catalog and two spinner settings from a JSON file under the config
 * directory, writing a default file first when none exists. The parsed entries sit in a static
 * list shared by every caller, so load must run before getBounties or getById return anything, and
 * each load or clear replaces the earlier state rather than merging into it. Values are clamped as
 * they are read, so callers can rely on a spinner chance of 0–100, a spinner count of at least 0,
 * a difficulty of 1–5 and a reward quantity of at least 1.
 */
package com.calvera.coinconverter.bounty;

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
import java.util.List;
import java.util.Optional;

public final class BountyConfig {

    /**
     * Catalog in file order, emptied at the start of every load and by clear; outside callers only
     * see it through the read-only view from getBounties.
     */
    private static final List<BountyData> BOUNTIES = new ArrayList<>();
    /** Configured spinner token count (at least 0). Default 1. */
    private static int spinnerTokenCount = 1;
    /** Configured spinner token percent chance (0–100). Default 100. */
    private static int spinnerTokenChance = 100;

    private BountyConfig() {}

    // ─── Loading ───────────────────────────────────────────────────────────

    public static void load(Path serverConfigDir) {
        // Clearing first means a failed parse leaves only the entries read before the failure,
        // never entries from an earlier load.
        BOUNTIES.clear();
        Path configFile = serverConfigDir.resolve("coinconverter/bounties.json");
        try {
            // On first run the parent directories are created and the default written, so the read
            // below finds a file unless that write failed.
            if (!Files.exists(configFile)) {
                Files.createDirectories(configFile.getParent());
                writeDefaultConfig(configFile);
            }
            // The whole file is read as UTF-8 and parsed at once; a top level that is not a JSON
            // object throws and lands in the catch.
            JsonObject root = JsonParser.parseString(Files.readString(configFile, StandardCharsets.UTF_8)).getAsJsonObject();

            // Global spinner settings
            spinnerTokenCount  = root.has("spinner_count")  ? root.get("spinner_count").getAsInt()  : 1;
            spinnerTokenChance = root.has("spinner_chance") ? root.get("spinner_chance").getAsInt() : 100;
            // Clamping examples: spinner_chance 150 becomes 100 and -5 becomes 0; spinner_count -2
            // becomes 0.
            spinnerTokenCount  = Math.max(0, spinnerTokenCount);
            spinnerTokenChance = Math.max(0, Math.min(100, spinnerTokenChance));

            // Bounties
            if (root.has("bounties")) {
                // id, name and reward_item are required: if one is absent, get returns null and
                // the getAs call throws, which ends the loop so later entries are not loaded.
                // description, difficulty and reward_quantity fall back to "", 1 and 1.
                for (JsonElement el : root.getAsJsonArray("bounties")) {
                    JsonObject b = el.getAsJsonObject();
                    String id          = b.get("id").getAsString();
                    String name        = b.get("name").getAsString();
                    String description = b.has("description") ? b.get("description").getAsString() : "";
                    int difficulty     = b.has("difficulty") ? b.get("difficulty").getAsInt() : 1;
                    String rewardItem  = b.get("reward_item").getAsString();
                    int rewardQty      = b.has("reward_quantity") ? b.get("reward_quantity").getAsInt() : 1;
                    // Difficulty is clamped to 1–5 (7 becomes 5, 0 becomes 1) and quantity to at
                    // least 1 (0 becomes 1).
                    BOUNTIES.add(new BountyData(id, name, description,
                            Math.max(1, Math.min(5, difficulty)), rewardItem, Math.max(1, rewardQty)));
                }
            }
        } catch (Exception e) {
            // IO errors, malformed JSON and wrong value types are all logged here and not
            // rethrown; if the failure came before the spinner keys were read, the spinner
            // settings keep their earlier values.
            coinconverter.LOGGER.error("Failed to load bounty config from {}", configFile, e);
        }
        // The count is taken after the catch, so a partial load shows up as a smaller number.
        coinconverter.LOGGER.info("Loaded {} bounty/bounties", BOUNTIES.size());
    }

    /**
     * Writes four sample bounties with spinner count 1 and chance 100, the same as the in-code
     * defaults; the file is overwritten unconditionally, so both callers check for its existence
     * first.
     */
    private static void writeDefaultConfig(Path file) throws IOException {
        String json = "{\n" +
            "  \"spinner_count\": 1,\n" +
            "  \"spinner_chance\": 100,\n" +
            "  \"bounties\": [\n" +
            "    {\n" +
            "      \"id\": \"fetch_iron\",\n" +
            "      \"name\": \"Iron Supplier\",\n" +
            "      \"description\": \"Bring some iron ingots to the bar to keep the smiths happy.\",\n" +
            "      \"difficulty\": 1,\n" +
            "      \"reward_item\": \"minecraft:gold_ingot\",\n" +
            "      \"reward_quantity\": 3\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"wood_supply\",\n" +
            "      \"name\": \"Lumberjack\",\n" +
            "      \"description\": \"Gather oak logs to keep the tavern fire burning through the night.\",\n" +
            "      \"difficulty\": 2,\n" +
            "      \"reward_item\": \"minecraft:emerald\",\n" +
            "      \"reward_quantity\": 2\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"mine_diamonds\",\n" +
            "      \"name\": \"Diamond Rush\",\n" +
            "      \"description\": \"Find diamonds deep underground. The bar will pay handsomely.\",\n" +
            "      \"difficulty\": 4,\n" +
            "      \"reward_item\": \"minecraft:diamond\",\n" +
            "      \"reward_quantity\": 3\n" +
            "    },\n" +
            "    {\n" +
            "      \"id\": \"monster_hunt\",\n" +
            "      \"name\": \"Monster Hunter\",\n" +
            "      \"description\": \"Clear out the nearby dungeon before it overruns the village.\",\n" +
            "      \"difficulty\": 5,\n" +
            "      \"reward_item\": \"minecraft:netherite_ingot\",\n" +
            "      \"reward_quantity\": 1\n" +
            "    }\n" +
            "  ]\n" +
            "}\n";
        Files.writeString(file, json, StandardCharsets.UTF_8);
        coinconverter.LOGGER.info("Created default bounty config at {}", file);
    }

    // ─── Accessors ─────────────────────────────────────────────────────────

    public static List<BountyData> getBounties() { return Collections.unmodifiableList(BOUNTIES); }

    /**
     * Linear scan: with duplicate ids the first one in file order wins, and the result is empty
     * when nothing matches or nothing has been loaded.
     */
    public static Optional<BountyData> getById(String id) {
        return BOUNTIES.stream().filter(b -> b.id().equals(id)).findFirst();
    }

    public static int getSpinnerTokenCount()  { return spinnerTokenCount; }
    public static int getSpinnerTokenChance() { return spinnerTokenChance; }

    /** Writes a default bounties.json if one doesn't already exist. */
    public static void generateDefaults(Path configDir) {
        // Same path that load reads, so defaults generated here are what a later load picks up.
        Path configFile = configDir.resolve("coinconverter/bounties.json");
        // An existing file is never touched; an IO failure is logged, not thrown.
        if (!Files.exists(configFile)) {
            try {
                Files.createDirectories(configFile.getParent());
                writeDefaultConfig(configFile);
            } catch (IOException e) {
                coinconverter.LOGGER.error("Failed to write default bounty config", e);
            }
        }
    }

    /**
     * Restores the same defaults as the field initializers and the missing-key fallbacks in load.
     */
    public static void clear() {
        BOUNTIES.clear();
        spinnerTokenCount  = 1;
        spinnerTokenChance = 100;
    }
}
