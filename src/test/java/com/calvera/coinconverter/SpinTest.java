/*
 * Tests the slot machine through one played spin, and through SpinConfig and NumismaticsCoinHelper
 * called directly. The config tests load a temporary config folder and reload the real one in
 * finally, because SpinConfig keeps whatever it last loaded for every later caller.
 */
package com.calvera.coinconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvera.coinconverter.spin.NumismaticsCoinHelper;
import com.calvera.coinconverter.spin.SpinConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.RandomSource;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The slot machine, its config and the coins it pays. */
class SpinTest extends GameTest {

    @Test
    void aLeverPullTakesATokenAndPaysWhatTheScreenShows() {
        // Two tokens are given so that one should remain after the lever click at 240,205 takes
        // one.
        play("give coinconverter:spinner_token 2", "/spin", "click 240 205");
        assertEquals(1, count(player("Alice"), "coinconverter:spinner_token"));

        String spinning = play("frames 300", "screen");
        assertTrue(spinning.contains("Spinning..."), spinning);

        String result = play("tick 130", "screen");
        assertTrue(result.contains("Spin Again"), result);
        // The outcome is random, so either branch may run. A "+N coins" line, with commas removed
        // as in "+15,000", must equal Alice's coins; otherwise the screen says no match and she
        // holds none.
        Matcher win = Pattern.compile("\\+([\\d,]+) coins").matcher(result);
        if (win.find()) {
            assertEquals(Integer.parseInt(win.group(1).replace(",", "")), coins(player("Alice")));
        } else {
            assertTrue(result.contains("No match..."), result);
            assertEquals(0, coins(player("Alice")));
        }
    }

    private static int prize(String... reels) {
        // A combination with no prize counts as 0 coins.
        return SpinConfig.resolvePrize(reels).map(p -> p.rewardCoins()).orElse(0);
    }

    @Test
    void threeOfAKindIsCheckedBeforeTwo() {
        assertEquals(100000, prize("minecraft:diamond", "minecraft:diamond", "minecraft:diamond"));
        // The nether stars sit on reels two and three and still pay the pair prize.
        assertEquals(15000, prize("minecraft:iron_ingot", "minecraft:nether_star", "minecraft:nether_star"));
        // Two iron ingots pay nothing, so no prize is set for an iron pair.
        assertEquals(0, prize("minecraft:iron_ingot", "minecraft:iron_ingot", "minecraft:gold_ingot"));
    }

    @Test
    void configIsClampedAndATwoMatchPrizePaysOnThreeReels(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("coinconverter"));
        Files.writeString(dir.resolve("coinconverter/spin.json"), """
                {"symbols": [{"item": "minecraft:coal", "weight": 0}, {"item": "minecraft:dirt", "weight": 3}],
                 "prizes": [{"match": 2, "symbol": "minecraft:coal", "reward_coins": -5}]}
                """);
        try {
            SpinConfig.load(dir);
            // The weight of 0 was raised to 1.
            assertEquals(1, SpinConfig.getSymbols().get(0).weight());
            // The reward of -5 became 1, and a two-match prize still pays when all three reels
            // match.
            assertEquals(1, prize("minecraft:coal", "minecraft:coal", "minecraft:coal"));

            // Weights 1 and 3: a quarter of the reels stop on coal.
            RandomSource random = RandomSource.create(7L);
            int coal = 0;
            for (int i = 0; i < 400; i++) {
                for (int reel : SpinConfig.rollReels(random)) if (reel == 0) coal++;
            }
            // Seed 7 makes the count fixed. 400 rolls of three reels give 1200 stops, a quarter of
            // which is 300, and the bounds allow 60 either way.
            assertTrue(coal > 240 && coal < 360, "coal " + coal);
        } finally {
            SpinConfig.load(FMLPaths.CONFIGDIR.get());
        }
    }

    @Test
    void aMissingConfigIsWrittenWithTheDefaults(@TempDir Path dir) {
        try {
            SpinConfig.load(dir);
            assertTrue(Files.exists(dir.resolve("coinconverter/spin.json")));
            assertEquals(5, SpinConfig.getSymbols().size());
            assertEquals(15000, prize("minecraft:nether_star", "minecraft:nether_star", "minecraft:dirt"));
        } finally {
            SpinConfig.load(FMLPaths.CONFIGDIR.get());
        }
    }

    @Test
    void coinsSplitGreedilyIntoStacksOfAtMost64() {
        // The split is greedy from the largest coin: 5000 = 4096 (sun) + 512 (crown) + 6 × 64
        // (cog) + 8 (bevel).
        assertEquals(List.of("1 numismatics:sun", "1 numismatics:crown", "6 numismatics:cog", "1 numismatics:bevel"),
                NumismaticsCoinHelper.toStacks(5000).stream().map(Object::toString).toList());
        // Seventy suns exceed 64, so they split into stacks of 64 and 6.
        assertEquals(List.of("64 numismatics:sun", "6 numismatics:sun"),
                NumismaticsCoinHelper.toStacks(70 * 4096).stream().map(Object::toString).toList());
        assertTrue(NumismaticsCoinHelper.toStacks(0).isEmpty());
    }
}
