/*
 * Reads a slot-style setup from coinconverter/spin.json: weighted reel symbols, and prizes keyed
 * by match count and symbol item id. load clears both static lists, writes a default file if none
 * exists, then fills them. rollReels and resolvePrize work only from those lists, so they depend
 * on load having run, and clear empties them again. rollReels returns indices into the symbol list
 * while resolvePrize compares item id strings, so reel results must be turned into ids through
 * getSymbols before a prize can be resolved.
 */
package com.calvera.coinconverter.spin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calvera.coinconverter.coinconverter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

/**
 * Loads and resolves the spin-wheel configuration from spin.json.
 */
public final class SpinConfig {

    private SpinConfig() {}

    /**
     * The order of SYMBOLS defines what each rolled index means and the cumulative ranges used by
     * rollReels.
     */
    private static final List<SpinSymbol> SYMBOLS = new ArrayList<>();
    /**
     * The order of PRIZES decides which prize wins when several with the same match count fit one
     * roll.
     */
    private static final List<SpinPrize>  PRIZES  = new ArrayList<>();

    // ------------------------------------------------------------------
    // Load
    // ------------------------------------------------------------------

    public static void load(Path serverConfigDir) {
        // Clearing first makes a reload replace old entries; if parsing fails partway, the lists
        // keep whatever entries were added before the failure.
        SYMBOLS.clear();
        PRIZES.clear();

        Path configFile = serverConfigDir.resolve("coinconverter/spin.json");
        try {
            // The default file is written only when spin.json is missing; an existing but empty or
            // broken file is not replaced.
            if (!Files.exists(configFile)) {
                Files.createDirectories(configFile.getParent());
                writeDefaultConfig(configFile);
            }

            JsonObject root = JsonParser
                    .parseString(Files.readString(configFile, StandardCharsets.UTF_8))
                    .getAsJsonObject();

            if (root.has("symbols")) {
                for (JsonElement el : root.getAsJsonArray("symbols")) {
                    JsonObject s = el.getAsJsonObject();
                    // The weight is clamped to at least 1, so a configured 0 or negative weight
                    // still leaves the symbol rollable and keeps the total positive for nextInt in
                    // rollReels.
                    SYMBOLS.add(new SpinSymbol(
                            s.get("item").getAsString(),
                            Math.max(1, s.get("weight").getAsInt())
                    ));
                }
            }

            if (root.has("prizes")) {
                for (JsonElement el : root.getAsJsonArray("prizes")) {
                    JsonObject p = el.getAsJsonObject();
                    // Rewards are clamped to at least 1 coin, but the match count is taken as
                    // written.
                    PRIZES.add(new SpinPrize(
                            p.get("match").getAsInt(),
                            p.get("symbol").getAsString(),
                            Math.max(1, p.get("reward_coins").getAsInt())
                    ));
                }
            }

        } catch (Exception e) {
            coinconverter.LOGGER.error("Failed to load spin config from {}", configFile, e);
        }

        coinconverter.LOGGER.info("Loaded {} spin symbol(s), {} prize(s)",
                SYMBOLS.size(), PRIZES.size());
    }

    // ------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------

    public static List<SpinSymbol> getSymbols() {
        return Collections.unmodifiableList(SYMBOLS);
    }

    /**
     * Resolves the highest-matching prize for the given reel results.
     * Checks 3-of-a-kind first, then 2-of-a-kind.
     */
    public static Optional<SpinPrize> resolvePrize(String[] reelItems) {
        // Only match counts 3 and 2 are tried, highest first, so a prize with any other match
        // count is never returned.
        for (int matchCount = 3; matchCount >= 2; matchCount--) {
            for (SpinPrize prize : PRIZES) {
                if (prize.matchCount() != matchCount) continue;
                // Counts occurrences anywhere on the reels, not adjacent ones: for diamond, iron,
                // diamond the count is 2, the 3 pass finds nothing, and the first 2-match diamond
                // prize is returned.
                long count = Arrays.stream(reelItems)
                        .filter(s -> s.equals(prize.symbolItem()))
                        .count();
                // Since the test is at least, three diamonds also fit a 2-match diamond prize, but
                // the 3 pass runs first, so a configured 3-match prize wins.
                if (count >= matchCount) return Optional.of(prize);
            }
        }
        return Optional.empty();
    }

    /**
     * Rolls 3 reels using weighted random selection against total symbol weight sum.
     * Returns symbol indices (0-based into SYMBOLS list).
     */
    public static int[] rollReels(RandomSource random) {
        // With no symbols the total would be zero, which nextInt rejects, so three zeros are
        // returned without drawing.
        if (SYMBOLS.isEmpty()) return new int[]{0, 0, 0};
        int total = SYMBOLS.stream().mapToInt(SpinSymbol::weight).sum();
        int[] result = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each reel takes r in [0, total) and picks the first symbol whose running weight sum
            // exceeds r; with the default weights 1, 4, 10, 20, 35 (total 70), r 0 is nether star,
            // 1 to 4 diamond, 5 to 14 emerald, 15 to 34 gold and 35 to 69 iron.
            int r = random.nextInt(total);
            int cumulative = 0;
            for (int j = 0; j < SYMBOLS.size(); j++) {
                cumulative += SYMBOLS.get(j).weight();
                if (r < cumulative) {
                    result[i] = j;
                    break;
                }
            }
        }
        return result;
    }

    // ------------------------------------------------------------------
    // generateDefaults
    // ------------------------------------------------------------------

    /**
     * Writes a default spin.json if one doesn't already exist.
     */
    public static void generateDefaults(Path configDir) {
        // Uses the same path as load, so writing defaults here means a later load reads this file
        // instead of creating one.
        Path configFile = configDir.resolve("coinconverter/spin.json");
        if (!Files.exists(configFile)) {
            try {
                Files.createDirectories(configFile.getParent());
                writeDefaultConfig(configFile);
            } catch (IOException e) {
                coinconverter.LOGGER.error("Failed to write default spin config", e);
            }
        }
    }

    // ------------------------------------------------------------------
    // Reset
    // ------------------------------------------------------------------

    public static void clear() {
        SYMBOLS.clear();
        PRIZES.clear();
    }

    // ------------------------------------------------------------------
    // Private
    // ------------------------------------------------------------------

    private static void writeDefaultConfig(Path file) throws IOException {
        // The default prize table has no 2-match prize for iron, so a pair of iron ingots alone
        // wins nothing.
        String json = """
                {
                  "symbols": [
                    { "item": "minecraft:nether_star", "weight": 1  },
                    { "item": "minecraft:diamond",     "weight": 4  },
                    { "item": "minecraft:emerald",     "weight": 10 },
                    { "item": "minecraft:gold_ingot",  "weight": 20 },
                    { "item": "minecraft:iron_ingot",  "weight": 35 }
                  ],
                  "prizes": [
                    { "match": 3, "symbol": "minecraft:nether_star", "reward_coins": 500000 },
                    { "match": 3, "symbol": "minecraft:diamond",     "reward_coins": 100000 },
                    { "match": 3, "symbol": "minecraft:emerald",     "reward_coins": 10000  },
                    { "match": 3, "symbol": "minecraft:gold_ingot",  "reward_coins": 5000   },
                    { "match": 3, "symbol": "minecraft:iron_ingot",  "reward_coins": 1000   },
                    { "match": 2, "symbol": "minecraft:nether_star", "reward_coins": 15000  },
                    { "match": 2, "symbol": "minecraft:diamond",     "reward_coins": 3000   },
                    { "match": 2, "symbol": "minecraft:emerald",     "reward_coins": 1000   },
                    { "match": 2, "symbol": "minecraft:gold_ingot",  "reward_coins": 100    }
                  ]
                }
                """;
        Files.writeString(file, json, StandardCharsets.UTF_8);
        coinconverter.LOGGER.info("Created default spin config at {}", file);
    }
}
