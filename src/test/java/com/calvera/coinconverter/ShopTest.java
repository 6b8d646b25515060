/*
 * Tests the general store from two sides. Typed lines open the shop screen and click a trade and
 * then its output. Server-side ShopMenu objects have selectTrade called directly, with a flag for
 * the shift buy. Prices follow from the balances the tests set, such as the dirt bought from the
 * screen costing 5, since 100 becomes 95.
 */
package com.calvera.coinconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvera.coinconverter.client.ShopScreen;
import com.calvera.coinconverter.menu.ShopMenu;
import com.calvera.coinconverter.shop.ShopTrade;
import com.calvera.coinconverter.shop.ShopTrades;

import dev.ithundxr.createnumismatics.Numismatics;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The shop: listing, buying from its screen, and the trade selection rules. */
class ShopTest extends GameTest {

    private static int balance() {
        return Numismatics.BANK.accounts.get(player("Alice").getUUID()).getBalance();
    }

    /** A server-side menu of the general store for Alice. */
    private static ShopMenu storeMenu() {
        // Built with window id 1 directly on the server, so selectTrade can be driven without any
        // screen.
        return new ShopMenu(1, player("Alice").getInventory(), ShopTrades.getShop("general_store").orElseThrow());
    }

    private static ItemStack output(ShopMenu menu) {
        return menu.slots.get(0).getItem();
    }

    @Test
    void buyingATradeFromTheScreenChargesTheBank() {
        assertTrue(play("/shop").contains("[Alice] Available shops: general_store"));
        String opened = play("bank Alice 100", "/shop general_store", "click 150 55", "screen");
        assertTrue(opened.contains("item minecraft:dirt x1 at 326,146"), opened);

        play("click 330 150", "close");
        assertEquals(95, balance());
        assertEquals(1, count(player("Alice"), "minecraft:dirt"));
    }

    @Test
    void hoveringAnInventorySlotOnTheShopScreenShowsItsTooltip() {
        String hovered = play("give minecraft:diamond 1 0", "/shop general_store", "move 140 250", "screen");
        assertTrue(hovered.contains("tooltip: Diamond | ¤ 250"), hovered);
    }

    @Test
    void withTooLittleBalanceNothingIsTaken() {
        // The balance drops to 4 after the trade is selected, so taking the output must check the
        // price again.
        play("bank Alice 5", "/shop general_store", "click 150 55", "bank Alice 4", "click 330 150", "close");
        assertEquals(4, balance());
        assertEquals(0, count(player("Alice"), "minecraft:dirt"));

        // Starting at 4, selecting the trade and closing the screen still leaves Alice with no
        // dirt.
        play("bank Alice 4", "/shop general_store", "click 150 55", "close");
        assertEquals(0, count(player("Alice"), "minecraft:dirt"));
    }

    @Test
    void shiftBuysAsManyAsAffordableUpToTheStackSize() {
        ServerPlayer alice = player("Alice");
        play("bank Alice 95");
        ShopMenu menu = storeMenu();
        menu.selectTrade(1, true, alice);
        // Nine units of trade 1 fit in 95 coins, which makes its price 10: 9 × 10 = 90, while 10 ×
        // 10 = 100.
        assertEquals(9, output(menu).getCount());

        play("bank Alice 100000");
        menu.selectTrade(1, true, alice);
        assertEquals(64, output(menu).getCount());

        ShopMenu free = new ShopMenu(1, alice.getInventory(), new ShopTrades.ShopDefinition("free", "Free",
                List.of(new ShopTrade("minecraft:dirt", 1, 0))));
        play("bank Alice 0");
        free.selectTrade(0, true, alice);
        // A price of 0 fills the whole stack even with a balance of 0.
        assertEquals(64, output(free).getCount());
    }

    @Test
    void repeatClicksAddAUnitUntilTheStackCapOrTheBalanceRunsOut() {
        ServerPlayer alice = player("Alice");
        play("bank Alice 10");
        ShopMenu menu = storeMenu();
        menu.selectTrade(0, false, alice);
        menu.selectTrade(0, false, alice);
        menu.selectTrade(0, false, alice);
        // With 10 coins only two units are affordable, so the third click adds nothing.
        assertEquals(2, output(menu).getCount());

        play("bank Alice 100000");
        menu.selectTrade(0, true, alice);
        menu.selectTrade(0, false, alice);
        // Already at 64, a plain click adds no further unit.
        assertEquals(64, output(menu).getCount());
        menu.selectTrade(1, false, alice);
        // Selecting another trade replaces the full stack with one unit of the new item.
        assertEquals("1 minecraft:cobblestone", output(menu).toString());
    }

    @Test
    void theBalanceReachesTheScreenInTwoHalvesAndIsCapped() {
        play("bank Alice 40000", "/shop general_store");
        ShopMenu clientMenu = ((ShopScreen) Minecraft.getInstance().screen).getMenu();
        // 40000 is above 32767, the most a signed 16-bit value holds, yet it must arrive whole in
        // the client's menu.
        assertEquals(40000, clientMenu.getDisplayBalance());

        play("bank Alice 2000000000");
        // A fresh server menu shows the cap, 2^30 − 1 = 1,073,741,823, for a balance of
        // 2,000,000,000.
        assertEquals((1 << 30) - 1, storeMenu().getDisplayBalance());
    }
}
