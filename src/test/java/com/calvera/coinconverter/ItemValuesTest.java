/*
 * Checks where item coin values come from: the TOML entries when any of them are valid, and the
 * bundled JSON otherwise. It also checks how malformed entries are skipped and how values show in
 * tooltips and in /totalInventoryValue. Each test writes the TOML and reloads it. Afterwards
 * restoreDefaults regenerates the default TOML and reloads again, so the shared game sees the
 * default values.
 */
package com.calvera.coinconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Item values, from their sources to the tooltips and /totalInventoryValue. */
class ItemValuesTest extends GameTest {

    private static final Path TOML = Path.of("config", "coinconverter-common.toml");

    private static int value(String item) {
        return ItemCoinValues.getSingleItemValue(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(item))));
    }

    private static void writeValues(String... entries) throws Exception {
        // Wraps each entry in quotes, so writeValues("a = 1", "b") writes itemCoinValues = ["a =
        // 1", "b"].
        Files.writeString(TOML, "itemCoinValues = [\"" + String.join("\", \"", entries) + "\"]\n");
    }

    /** Reads the sources again, as the data reload does. */
    private static void reload() {
        ConfigLoader.close();
        ItemCoinValues.load(ResourceManager.fromClasspath());
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        Files.deleteIfExists(TOML);
        ConfigLoader.generateDefaults();
        reload();
    }

    @Test
    void valuesComeFromTheTomlOnAServerStartAndReachTheClientAtLogin() throws Exception {
        writeValues("minecraft:coal = 77");
        play("restart");
        assertEquals(77, value("minecraft:coal"));
        // Diamond drops to 0 because a valid TOML entry replaces the bundled values instead of
        // adding to them.
        assertEquals(0, value("minecraft:diamond"));

        String printed = play("logout Alice", "login Alice");
        // At login the server syncs the single TOML value to the client.
        assertTrue(printed.contains("Synced 1 item coin values from server."), printed);
    }

    @Test
    void theBundledJsonServesWhenTheTomlHasNoValidEntry() throws Exception {
        writeValues("minecraft:coal = none");
        play("restart");
        assertEquals(12, value("minecraft:coal"));
        assertEquals(250, value("minecraft:diamond"));
    }

    @Test
    void entriesThatDoNotParseAreSkippedAndTheLaterEntryWins() throws Exception {
        // Traced: dirt has no '=', stone has two, cobblestone gives no number and emerald gives 0.
        // The id minecraft:missing is not a registered item, iron_ingot takes the minecraft
        // namespace, and coal's later 9 replaces its 5.
        writeValues("minecraft:coal = 5", "minecraft:dirt", "minecraft:stone = a = 2", "minecraft:cobblestone = x",
                "minecraft:emerald = 0", "minecraft:missing = 3", "iron_ingot = 4", "minecraft:coal = 9");
        reload();
        assertEquals(9, value("minecraft:coal"));
        assertEquals(4, value("minecraft:iron_ingot"));
        // Diamond is 0 as well, since the TOML still has valid entries and the bundled values go
        // unused.
        for (String skipped : new String[] {"minecraft:dirt", "minecraft:stone", "minecraft:cobblestone",
                "minecraft:emerald", "minecraft:diamond"}) {
            assertEquals(0, value(skipped), skipped);
        }
    }

    @Test
    void anInvalidIdIsSkippedAndTheEntriesAroundItStay() throws Exception {
        writeValues("minecraft:coal = 5", "Bad Id = 3", "minecraft:dirt = 2");
        reload();
        assertEquals(5, value("minecraft:coal"));
        assertEquals(2, value("minecraft:dirt"));
    }

    @Test
    void tooltipsShowTheItemValueOrWithShiftTheStackValue() {
        play("give minecraft:diamond 2", "give numismatics:cog 3");
        String single = play("tooltip 0");
        // With shift held the tooltip shows the stack value instead: 2 diamonds at 250 give 500.
        assertTrue(single.contains("  Diamond\n  ¤ 250\n"), single);
        String stack = play("mods shift", "tooltip 0");
        assertTrue(stack.contains("  Diamond\n  Stack Value: ¤ 500\n"), stack);

        String coin = play("mods none", "tooltip 1");
        assertTrue(coin.startsWith("  Cog\n  Value: 64¤\n"), coin);
        // A Numismatics coin shows its face value of 64 and no worth line.
        assertFalse(coin.contains("Worth"), coin);
    }

    @Test
    void totalInventoryValueCountsEachSlotOnce() {
        // In a player inventory slot 36 is an armor slot and slot 40 the offhand, so three
        // diamonds at 250 give 750 and two iron ingots give the remaining 80.
        String printed = play("give minecraft:diamond 1 0", "give minecraft:diamond 1 36", "give minecraft:diamond 1 40",
                "give minecraft:iron_ingot 2 5", "/totalInventoryValue");
        assertTrue(printed.contains("[Alice] Inventory value: 830 ¤"), printed);
    }
}
