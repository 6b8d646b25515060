/*
 * Drives the shipping bin through typed game lines and checks what the player sees and gets.
 * fillBin places, opens and fills a bin; each test then closes it to sell, reads the rendered
 * screen, or presses C with modifier keys over a slot.
 */
package com.calvera.coinconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvera.coinconverter.block.entity.ShippingBinBlockEntity;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

/** The shipping bin and the 4-row chest screen the client shows it in. */
class ShippingBinTest extends GameTest {

    /** Places a bin at x on the ground, opens it and shift-clicks the first two hotbar stacks into it. */
    private static String fillBin(int x) {
        // The first use hits the ground block at y 63 and places the bin above it at y 64, which
        // the second use then opens; shift is held only for the two clicks.
        return play("give coinconverter:shipping_bin 1 8", "select 8", "use " + x + " 63 0 up", "use " + x + " 64 0 up",
                "mods shift", "click 165 222", "click 183 222", "mods none");
    }

    @Test
    void closingTheBinSellsWhatHasAValue() {
        play("give minecraft:diamond 2 0", "give minecraft:nether_star 1 1");
        fillBin(10);
        String closed = play("close");

        assertTrue(closed.contains("[sound] coinconverter:shipping_bin_sell"), closed);
        assertTrue(closed.contains("[toast] Shipping Bin: Your items sold for 500 coins!"), closed);
        assertEquals(500, coins(player("Alice")));
        ShippingBinBlockEntity bin = (ShippingBinBlockEntity) GAME.server.overworld().getBlockEntity(new BlockPos(10, 64, 0));
        // Only the two diamonds, at 250 each, were sold for the 500; the nether star was not sold,
        // so it stays in slot 1.
        assertEquals("0 minecraft:air", bin.getItem(0).toString());
        assertEquals("1 minecraft:nether_star", bin.getItem(1).toString());

        // Reopening and closing the bin with only the unsold star inside must show no toast.
        assertTrue(play("use 10 64 0 up", "close").lines().noneMatch(line -> line.startsWith("[toast]")));
    }

    @Test
    void theChestScreenShowsTheValueAndPlaysBarrelSounds() {
        play("give minecraft:diamond 3 0", "give minecraft:coal 2 1");
        String opened = fillBin(12) + play("screen");
        assertTrue(opened.contains("[sound] minecraft:block.barrel.open"), opened);
        // Three diamonds at 250 give 750, so the two coal add the other 24.
        assertTrue(opened.contains("text \"Value: 774\""), opened);
        assertTrue(play("close").contains("[sound] minecraft:block.barrel.close"));
    }

    @Test
    void cKeysOnAHoveredSlotCopyListAndAddTheItem() throws Exception {
        Path ids = Path.of("item_ids.txt");
        // The count is taken first, because the file may already hold ids from earlier runs.
        long listed = Files.exists(ids) ? Files.readAllLines(ids).size() : 0;
        play("give minecraft:oak_log 1 0", "give coinconverter:shipping_bin 1 8", "select 8", "use 14 63 0 up",
                "use 14 64 0 up", "move 165 222", "frames 1");

        play("mods ctrl", "key C");
        assertEquals("minecraft:oak_log", Minecraft.getInstance().keyboardHandler.getClipboard());
        play("mods shift", "key C");
        assertEquals(listed + 1, Files.readAllLines(ids).size());
        play("mods shift+ctrl", "key C", "key C");
        String toml = Files.readString(Path.of("config", "coinconverter-common.toml"));
        // With limit -1, split keeps a trailing empty piece, so the number of pieces minus one
        // counts the matches; after two presses the entry must be present exactly once.
        assertEquals(1, toml.split("minecraft:oak_log = 0", -1).length - 1, toml);
    }
}
