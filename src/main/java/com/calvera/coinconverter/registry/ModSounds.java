/*
 * Provides the mod's sound suppliers: one sound event registered under the mod id for shipping-bin
 * sales, and two suppliers for the vanilla barrel open and close sounds.
 */
package com.calvera.coinconverter.registry;

import com.calvera.coinconverter.coinconverter;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {

    private ModSounds() {}

    /**
     * Only SHIPPING_BIN_SELL goes through this register. Variable-range events let the hearing
     * distance grow with the volume played.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(Registries.SOUND_EVENT, coinconverter.MODID);

    /** Sound for selling through the Shipping Bin. */
    public static final Supplier<SoundEvent> SHIPPING_BIN_SELL =
            SOUND_EVENTS.register("shipping_bin_sell",
                    () -> SoundEvent.createVariableRangeEvent(
                            ResourceLocation.fromNamespaceAndPath(coinconverter.MODID, "shipping_bin_sell")));

    /**
     * This is not registered here. Each get() creates a new SoundEvent naming the barrel id in the
     * minecraft namespace, so callers receive a fresh object on every call rather than a registry
     * holder.
     */
    public static final Supplier<SoundEvent> BARREL_OPEN =
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.barrel.open"));

    public static final Supplier<SoundEvent> BARREL_CLOSE =
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block.barrel.close"));
}
