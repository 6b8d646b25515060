/*
 * Registers the mod's two blocks in a deferred block register under the mod id, each with its
 * block class constructor and base properties. The shipping bin is sturdier and drops only with
 * the correct tool. The plush breaks quickly and does not hide neighbouring faces.
 */
package com.calvera.coinconverter.registry;

import com.calvera.coinconverter.block.JMBPlushBlock;
import com.calvera.coinconverter.block.ShippingBinBlock;
import com.calvera.coinconverter.coinconverter;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All {@link net.minecraft.world.level.block.Block} registrations for this mod.
 */
public final class ModBlocks {

    private ModBlocks() {}

    /**
     * registerBlock passes the given properties to each constructor. Entries take effect only once
     * this register is attached to the mod event bus, and ModBlockEntities and ModItems reach the
     * blocks through these holders.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(coinconverter.MODID);

    /** Shipping Bin block. */
    public static final DeferredBlock<ShippingBinBlock> SHIPPING_BIN =
            BLOCKS.registerBlock("shipping_bin",
                    ShippingBinBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(2.5F)
                            .requiresCorrectToolForDrops());

    /** Placeable block of the JMB Plush. */
    public static final DeferredBlock<JMBPlushBlock> JMB_PLUSH =
            BLOCKS.registerBlock("jmb_plush",
                    JMBPlushBlock::new,
                    BlockBehaviour.Properties.of()
                            .strength(0.5F)
                            .noOcclusion());
}
