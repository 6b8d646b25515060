/*
 * Client-only setup that registers the config screen, three key mappings and the screens for the
 * shop, bounty and spin menus, plus helpers for container screens. Pressing C with Shift, Ctrl or
 * both over a filled slot sends that item's registry id to item_ids.txt, to the clipboard, or to
 * the common TOML config with a value of 0. Opening a chest menu plays a barrel-open sound and
 * sets a flag that the next screen closing uses to play the close sound. On 4-row chest menus, the
 * summed ItemCoinValues of the chest slots is drawn near the window's top right.
 */
package com.calvera.coinconverter;

import com.electronwill.nightconfig.core.file.FileConfig;
import com.calvera.coinconverter.client.BountyScreen;
import com.calvera.coinconverter.client.ShopScreen;
import com.calvera.coinconverter.client.SpinScreen;
import com.calvera.coinconverter.menu.BountyMenu;
import com.calvera.coinconverter.menu.ShopMenu;
import com.calvera.coinconverter.menu.SpinMenu;
import com.calvera.coinconverter.registry.ModMenuTypes;
import com.calvera.coinconverter.registry.ModSounds;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = coinconverter.MODID, value = Dist.CLIENT)
@Mod(value = coinconverter.MODID, dist = Dist.CLIENT)
public class coinconverterClient {
    /**
     * Set when a chest menu screen opens and cleared by the next closing event, so each open sound
     * is paired with one close sound.
     */
    private static boolean wasChestOpen = false;
    public static KeyMapping EXPORT_ITEM_KEY;
    public static KeyMapping COPY_ITEM_KEY;
    public static KeyMapping APPEND_CONFIG_KEY;
    /**
     * The config screen factory and the key mapping listener are registered here on the mod event
     * bus; the annotated static handlers below are wired through the class-level
     * EventBusSubscriber.
     */
    public coinconverterClient(IEventBus modEventBus, ModContainer container) {
        // Register the configuration GUI screen

        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);

        // Register events
        modEventBus.addListener(coinconverterClient::onRegisterKeyMappings);
    }

    /**
     * All three mappings use the C key. onKeyInput picks the action from the raw key and modifier
     * state without reading these fields.
     */
    private static void onRegisterKeyMappings(final RegisterKeyMappingsEvent event) {
        // Key combos are tracked in onKeyInput via Screen.hasShiftDown()/hasControlDown() directly
        EXPORT_ITEM_KEY = new KeyMapping("key.coinconverter.export_item", GLFW.GLFW_KEY_C, "key.categories.coinconverter");
        COPY_ITEM_KEY = new KeyMapping("key.coinconverter.copy_item", GLFW.GLFW_KEY_C, "key.categories.coinconverter");
        APPEND_CONFIG_KEY = new KeyMapping("key.coinconverter.append_config", GLFW.GLFW_KEY_C, "key.categories.coinconverter");

        // Register all key mappings
        event.register(EXPORT_ITEM_KEY);
        event.register(COPY_ITEM_KEY);
        event.register(APPEND_CONFIG_KEY);
    }

    @SubscribeEvent
    static void onKeyInput(InputEvent.Key event) {
        // Only the initial press counts, so holding C does not repeat the action through
        // key-repeat events.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        if (event.getKey() != GLFW.GLFW_KEY_C) return;

        boolean shift = Screen.hasShiftDown();
        boolean ctrl = Screen.hasControlDown();
        // A plain C press with no modifier is left alone for normal game input.
        if (!shift && !ctrl) return;

        Minecraft mc = Minecraft.getInstance();
        if (!(mc.screen instanceof AbstractContainerScreen<?> screen)) return;

        ResourceLocation id = getHoveredItemId(screen);
        if (id == null) return;

        // Each modifier combination picks one action: Shift and Ctrl together add the item to the
        // config, Shift alone appends it to item_ids.txt, and Ctrl alone, the remaining case,
        // copies it to the clipboard.
        if (shift && ctrl) {
            // Append item with default value to config file
            appendItemToConfig(mc, id.toString());
        } else if (shift) {
            // Copy item ID to file
            try {
                // Save to the game directory
                Path filePath = mc.gameDirectory.toPath().resolve("item_ids.txt");
                // CREATE plus APPEND makes the file on first use and adds one id per line
                // afterwards, so pressing twice over the same item writes it twice.
                Files.writeString(
                        filePath,
                        id + System.lineSeparator(),
                        StandardOpenOption.CREATE,
                        StandardOpenOption.APPEND
                );
                coinconverter.LOGGER.info("[CoinConverter] Exported item: {}", id);
            } catch (Exception e) {
                coinconverter.LOGGER.error("[CoinConverter] Failed to export item id", e);
            }
        } else {
            // Just copy to clipboard
            mc.keyboardHandler.setClipboard(id.toString());
            coinconverter.LOGGER.info("[CoinConverter] Copied item to clipboard: {}", id);
        }
    }

    private static void appendItemToConfig(Minecraft mc, String itemId) {
        Path configPath = mc.gameDirectory.toPath()
            .resolve("config")
            .resolve("coinconverter-common.toml");

        // try-with-resources closes the file config on every path, including the early return for
        // a duplicate.
        try (FileConfig cfg = FileConfig.of(configPath)) {
            cfg.load();
            // A missing itemCoinValues key is treated as an empty list, so the first append
            // creates it.
            List<String> existing = cfg.getOrElse("itemCoinValues", List.of());
            
            // Check if the item is already in the config
            boolean alreadyExists = existing.stream()
                .anyMatch(entry -> entry.split("\\s*=\\s*")[0].trim().equals(itemId));
                
            // Entries have the form "id = value". Splitting on '=' with any surrounding spaces and
            // taking the first part gives the id, so "minecraft:stone=5" and "minecraft:stone = 5"
            // both count as minecraft:stone.
            if (alreadyExists) {
                coinconverter.LOGGER.info("[CoinConverter] Item already in config: {}", itemId);
                return;
            }
            
            // Add the new item with default value 0
            List<String> updated = new ArrayList<>(existing);
            // The loaded list is copied into a mutable ArrayList before adding, since the
            // List.of() default cannot be modified.
            updated.add(itemId + " = 0");
            cfg.set("itemCoinValues", updated);
            cfg.save();
            
            coinconverter.LOGGER.info("[CoinConverter] Added item to config: {}", itemId);
        } catch (Exception e) {
            coinconverter.LOGGER.error("[CoinConverter] Failed to append item to config", e);
        }
    }

    private static ResourceLocation getHoveredItemId(AbstractContainerScreen<?> screen) {
        // Get the hovered slot using reflection since it's not directly accessible
        try {
            // hoveredSlot is read by reflection through its field name. Any failure is logged and
            // treated like no hovered item, so onKeyInput simply does nothing.
            Field hoveredSlotField = AbstractContainerScreen.class.getDeclaredField("hoveredSlot");
            hoveredSlotField.setAccessible(true);
            Slot hoveredSlot = (Slot) hoveredSlotField.get(screen);
            
            // Returns null when no slot is under the cursor or the slot is empty, which also ends
            // onKeyInput early.
            if (hoveredSlot == null || !hoveredSlot.hasItem()) {
                return null;
            }

            ItemStack stack = hoveredSlot.getItem();
            return BuiltInRegistries.ITEM.getKey(stack.getItem());
        } catch (Exception e) {
            coinconverter.LOGGER.error("[CoinConverter] Failed to get hovered item", e);
            return null;
        }
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        coinconverter.LOGGER.info("HELLO FROM CLIENT SETUP");
        coinconverter.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }

    @SubscribeEvent
    static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenuTypes.SHOP.get(), (menu, inventory, title) -> new ShopScreen(menu, inventory, title));
        event.register(ModMenuTypes.BOUNTY.get(), (menu, inventory, title) -> new BountyScreen(menu, inventory, title));
        event.register(ModMenuTypes.SPIN.get(), (menu, inventory, title) -> new SpinScreen(menu, inventory, title));
    }

    @SubscribeEvent
    static void onScreenOpen(ScreenEvent.Init.Post event) {
        if (Minecraft.getInstance().player == null) return;

        // Only chest-backed container screens play the sound and set the flag; other container
        // screens, such as furnaces, do not.
        if (event.getScreen() instanceof AbstractContainerScreen<?> screen &&
            screen.getMenu() instanceof ChestMenu) {

            wasChestOpen = true;
            Minecraft.getInstance().level.playSound(Minecraft.getInstance().player,
                Minecraft.getInstance().player.getX(),
                Minecraft.getInstance().player.getY(),
                Minecraft.getInstance().player.getZ(),
                ModSounds.BARREL_OPEN.get(), SoundSource.BLOCKS, 0.6F, 1.0F);
        }
    }

    @SubscribeEvent
    static void onScreenClose(ScreenEvent.Closing event) {
        if (Minecraft.getInstance().player == null) return;

        // A closing event for any screen plays the close sound if a chest was opened since the
        // last close, then clears the flag.
        if (wasChestOpen) {
            // Screen is closing
            Minecraft.getInstance().level.playSound(Minecraft.getInstance().player,
                Minecraft.getInstance().player.getX(),
                Minecraft.getInstance().player.getY(),
                Minecraft.getInstance().player.getZ(),
                ModSounds.BARREL_CLOSE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
            wasChestOpen = false;
        }
    }

    @SubscribeEvent
    static void onScreenRender(ScreenEvent.Render.Post event) {
        Minecraft minecraft = Minecraft.getInstance();

        // Check if current screen is a chest GUI
        if (event.getScreen() instanceof AbstractContainerScreen<?> screen &&
            screen.getMenu() instanceof ChestMenu chestMenu) {

            // The total covers only the chest container, not the player inventory slots shown
            // below it.
            // Only show the value for 4-row chest menus
            if (chestMenu.getRowCount() != 4) {
                // Other sizes skip the overlay entirely, including 3- and 6-row chests.
                return; // Exit early if it's not a 4-row chest
            }

            // Calculate total value of all items in the chest
            int totalValue = 0;
            // Sums ItemCoinValues.getValue over each stack in the chest container into an int.
            for (int slot = 0; slot < chestMenu.getContainer().getContainerSize(); slot++) {
                totalValue += ItemCoinValues.getValue(chestMenu.getContainer().getItem(slot));
            }

            // Format the value with commas
            GuiGraphics guiGraphics = event.getGuiGraphics();
            String valueText = "Value: " + formatNumber(totalValue);

            // Position the text at the top right of the chest GUI
            // Using reflection to get the left and top positions since they're protected
            try {
                // leftPos, topPos and imageWidth are looked up by field name on every render to
                // find the window's edges; a missing field skips the text and logs an error.
                Field leftPosField = AbstractContainerScreen.class.getDeclaredField("leftPos");
                Field topPosField = AbstractContainerScreen.class.getDeclaredField("topPos");
                Field imageWidthField = AbstractContainerScreen.class.getDeclaredField("imageWidth");

                leftPosField.setAccessible(true);
                topPosField.setAccessible(true);
                imageWidthField.setAccessible(true);

                int leftPos = leftPosField.getInt(screen);
                int topPos = topPosField.getInt(screen);
                // The text is right-aligned 35 pixels inside the window's right edge: with leftPos
                // 100, imageWidth 176 and a 60-pixel-wide string, textX is 100 + 176 - 60 - 35 =
                // 181.
                int imageWidth = imageWidthField.getInt(screen);

                // Position the text at the top right of the chest GUI with 35 pixels of padding
                int textX = leftPos + imageWidth - minecraft.font.width(valueText) - 35;
                int textY = topPos + 6; // Position near the top

                // Draw the text without a background
                guiGraphics.drawString(minecraft.font, valueText, textX, textY, 0xFFD700, false);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // Log and skip drawing if reflection fails
                coinconverter.LOGGER.error("Failed to render item value", e);
            }
        }
    }

    /**
     * %,d inserts grouping separators according to the default locale, so 1234567 becomes
     * 1,234,567 in an English locale.
     */
    private static String formatNumber(int num) {
        // Format number with commas for thousands separators
        return String.format("%,d", num);
    }
}
