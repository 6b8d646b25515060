/*
 * Shows a client toast announcing how many coins a shipping bin sale earned.
 */
package com.calvera.coinconverter.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientShippingBinHandler {

    /**
     * A fixed id lets a later sale replace the toast that is already showing instead of stacking a
     * new one.
     */
    private static final SystemToast.SystemToastId SELL_TOAST_ID = new SystemToast.SystemToastId(5000L);

    private ClientShippingBinHandler() {}

    public static void showSellToast(int totalValue) {
        Minecraft mc = Minecraft.getInstance();
        // The total is formatted with the default locale's grouping separator, so 12345 shows as
        // 12,345 under an English locale.
        String formatted = String.format("%,d", totalValue);
        SystemToast.addOrUpdate(
            mc.getToasts(),
            SELL_TOAST_ID,
            Component.literal("Shipping Bin"),
            Component.literal("Your items sold for " + formatted + " coins!")
        );
    }
}
