/*
 * Checks what loading the mod leaves behind: registered items, blocks and menus, the order of the
 * mod's entries in the functional blocks creative tab, and the default config files. Posting the
 * setup event again after editing spin.json shows that an existing config file is left as it is.
 */
package com.calvera.coinconverter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import org.junit.jupiter.api.Test;

class LoadingTest extends GameTest {

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("coinconverter", path);
    }

    @Test
    void registersContentAndWritesDefaultConfigsOnce() throws Exception {
        for (String item : List.of("spinner_token", "shipping_bin", "jmb_plush")) {
            assertTrue(BuiltInRegistries.ITEM.getOptional(id(item)).isPresent(), item);
        }
        assertTrue(BuiltInRegistries.BLOCK.getOptional(id("shipping_bin")).isPresent());
        assertTrue(BuiltInRegistries.BLOCK.getOptional(id("jmb_plush")).isPresent());
        for (String menu : List.of("shop", "bounty", "spin")) {
            assertTrue(BuiltInRegistries.MENU.getOptional(id(menu)).isPresent(), menu);
        }

        // The event is posted on the mod bus for the functional blocks tab only, and its entries
        // are read back as item ids in the order they were added.
        BuildCreativeModeTabContentsEvent tab =
                GAME.modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        assertEquals(List.of(id("shipping_bin"), id("spinner_token"), id("jmb_plush")),
                tab.getEntries().stream().map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).toList());

        Path config = Path.of("config");
        for (String file : List.of("coinconverter-common.toml", "coinconverter/bounties.json",
                "coinconverter/spin.json", "coinconverter/plush.json", "coinconverter/shops/general_store.json")) {
            assertTrue(Files.exists(config.resolve(file)), file);
        }
        Path spin = config.resolve("coinconverter/spin.json");
        // Changing one weight makes the file differ from the defaults, so an overwrite during the
        // second setup would show.
        String edited = Files.readString(spin).replace("\"weight\": 1 ", "\"weight\": 2 ");
        Files.writeString(spin, edited);
        GAME.modBus.post(new FMLCommonSetupEvent());
        // Equal contents mean the setup left the existing file as edited.
        assertEquals(edited, Files.readString(spin));
    }
}
