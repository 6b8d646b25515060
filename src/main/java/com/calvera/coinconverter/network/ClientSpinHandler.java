/*
 * Holds at most one registered spin screen and forwards spin results to it.
 */
package com.calvera.coinconverter.network;

import com.calvera.coinconverter.client.SpinScreen;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client singleton that bridges SpinResultPacket to the open SpinScreen.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientSpinHandler {

    private static SpinScreen activeScreen;

    private ClientSpinHandler() {}

    public static void register(SpinScreen screen)   { activeScreen = screen; }
    public static void unregister()                   { activeScreen = null; }

    /**
     * A result that arrives after unregister, or before any screen registers, is dropped.
     */
    public static void onResult(int[] reels, int coinAmount) {
        if (activeScreen != null) activeScreen.onSpinResult(reels, coinAmount);
    }
}
