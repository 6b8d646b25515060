package com.calvera.coinconverter.client;

import com.calvera.coinconverter.ItemCoinValues;
import com.calvera.coinconverter.coinconverter;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * Tooltip additions showing an item's coin value (registered by {@link EventBusSubscriber}).
 * <p>
 * Tooltip layout:
 * <pre>
 *   ¤ 10                   ← per-item value (SHIFT not held)
 *   Stack Value: ¤ 640     ← whole-stack total (SHIFT held)
 * </pre>
 */
@EventBusSubscriber(modid = coinconverter.MODID)
public final class ClientTooltipEvents {

    private ClientTooltipEvents() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        // A value of zero or less adds no line at all, with or without Shift.
        int singleValue = ItemCoinValues.getSingleItemValue(event.getItemStack());

        // Only show tooltip for items that have a value
        if (singleValue <= 0) return;

        // Checked each time the tooltip is built, so the line follows the Shift key as the tooltip
        // is rebuilt.
        if (Screen.hasShiftDown()) {
            // Shift held: show total value for the whole stack
            int stackValue = ItemCoinValues.getValue(event.getItemStack());
            event.getToolTip().add(
                    Component.literal("Stack Value: ¤ " + formatNumber(stackValue))
                            .withStyle(ChatFormatting.GOLD));
        } else {
            // Default: show per-item value
            event.getToolTip().add(
                    Component.literal("¤ " + formatNumber(singleValue))
                            .withStyle(ChatFormatting.GOLD));
        }
    }

    private static String formatNumber(int num) {
        // %,d groups digits by the default locale; for example, 1234567 becomes "1,234,567" in
        // English.
        return String.format("%,d", num);
    }
}
