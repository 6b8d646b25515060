package com.calvera.coinconverter.registry;

import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.item.JmbPlushItem;
import com.calvera.coinconverter.item.SpinnerTokenItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All {@link net.minecraft.world.item.Item} registrations for this mod.
 */
public final class ModItems {

    private ModItems() {}

    /**
     * The plush item wraps the plush block, which must be registered first. stacksTo(1) keeps each
     * plush a separate stack, so its per-stack mode and session state are never merged.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(coinconverter.MODID);

    /** Block item for the Shipping Bin. */
    public static final DeferredItem<BlockItem> SHIPPING_BIN =
            ITEMS.registerSimpleBlockItem(ModBlocks.SHIPPING_BIN);

    /** JMB Plush item, backed by the plush block; does not stack. */
    public static final DeferredItem<JmbPlushItem> JMB_PLUSH =
            ITEMS.register("jmb_plush",
                    () -> new JmbPlushItem(ModBlocks.JMB_PLUSH.get(),
                            new Item.Properties().stacksTo(1)));

    /** Spinner token, stacks to 64. */
    public static final DeferredItem<SpinnerTokenItem> SPINNER_TOKEN = ITEMS.register("spinner_token",
            () -> new SpinnerTokenItem(new Item.Properties().stacksTo(64)));
}
