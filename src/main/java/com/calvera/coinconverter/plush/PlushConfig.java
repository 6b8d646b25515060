/*
 * Holds the plush tuning values as mutable static fields that other code reads directly, and keeps
 * them in step with coinconverter/plush.json under the given config directory. load writes the
 * file with defaults if it is absent, then overwrites only the fields whose keys are present.
 * clear puts every field back to its built-in default, and generateDefaults only writes the file.
 * The defaults appear in three places (field initializers, clear and the JSON text), so a changed
 * default must be edited in all three.
 */
package com.calvera.coinconverter.plush;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calvera.coinconverter.coinconverter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PlushConfig {

    public static int  HS_RATE_TIER1           = 40;
    public static int  HS_RATE_TIER2           = 70;
    public static int  HS_RATE_TIER3           = 100;
    public static int  PVP_SURVIVAL_RATE       = 50;
    public static int  PVP_KILL_REWARD         = 2500;
    /**
     * PlushSavedData reads this as minutes and multiplies it by 60,000, so 60 becomes 3,600,000
     * ms.
     */
    public static long PVP_KILL_COOLDOWN_MINUTES = 60;
    public static long MAX_ACCUMULATED          = 250_000L;

    private PlushConfig() {}

    public static void generateDefaults(Path configDir) {
        Path path = configDir.resolve("coinconverter/plush.json");
        // An existing file is left untouched so user edits survive, and unlike load nothing is
        // read into the fields.
        if (Files.exists(path)) return;
        try {
            Files.createDirectories(path.getParent());
            writeDefault(path);
        } catch (Exception e) {
            // Failures are logged, not thrown, so startup carries on with the in-memory values.
            coinconverter.LOGGER.error("Failed to write default plush config", e);
        }
    }

    public static void load(Path configDir) {
        Path path = configDir.resolve("coinconverter/plush.json");
        try {
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                writeDefault(path);
            }
            // If the text is not a JSON object this throws, and the catch below leaves every field
            // at its prior value.
            JsonObject root = JsonParser.parseString(Files.readString(path, StandardCharsets.UTF_8)).getAsJsonObject();
            // Each key is optional, and a missing one keeps the field's current value. If a value
            // cannot be read as a number, the exception stops the chain: fields earlier in this
            // order keep their new values and later ones keep their old ones.
            if (root.has("hs_rate_tier1"))             HS_RATE_TIER1             = root.get("hs_rate_tier1").getAsInt();
            if (root.has("hs_rate_tier2"))             HS_RATE_TIER2             = root.get("hs_rate_tier2").getAsInt();
            if (root.has("hs_rate_tier3"))             HS_RATE_TIER3             = root.get("hs_rate_tier3").getAsInt();
            if (root.has("pvp_survival_rate"))         PVP_SURVIVAL_RATE         = root.get("pvp_survival_rate").getAsInt();
            if (root.has("pvp_kill_reward"))           PVP_KILL_REWARD           = root.get("pvp_kill_reward").getAsInt();
            if (root.has("pvp_kill_cooldown_minutes")) PVP_KILL_COOLDOWN_MINUTES = root.get("pvp_kill_cooldown_minutes").getAsLong();
            if (root.has("max_accumulated"))           MAX_ACCUMULATED           = root.get("max_accumulated").getAsLong();
        } catch (Exception e) {
            coinconverter.LOGGER.error("Failed to load plush config", e);
        }
    }

    /**
     * Restores the defaults without touching the file. Calling it before load makes keys absent
     * from the file fall back to defaults rather than to an earlier load's values.
     */
    public static void clear() {
        HS_RATE_TIER1             = 40;
        HS_RATE_TIER2             = 70;
        HS_RATE_TIER3             = 100;
        PVP_SURVIVAL_RATE         = 50;
        PVP_KILL_REWARD           = 2500;
        PVP_KILL_COOLDOWN_MINUTES = 60;
        MAX_ACCUMULATED           = 250_000L;
    }

    private static void writeDefault(Path path) throws IOException {
        String json =
            "{\n" +
            "  \"hs_rate_tier1\": 40,\n" +
            "  \"hs_rate_tier2\": 70,\n" +
            "  \"hs_rate_tier3\": 100,\n" +
            "  \"pvp_survival_rate\": 50,\n" +
            "  \"pvp_kill_reward\": 2500,\n" +
            "  \"pvp_kill_cooldown_minutes\": 60,\n" +
            "  \"max_accumulated\": 250000\n" +
            "}\n";
        Files.writeString(path, json, StandardCharsets.UTF_8);
        coinconverter.LOGGER.info("Created default plush config at {}", path);
    }
}
