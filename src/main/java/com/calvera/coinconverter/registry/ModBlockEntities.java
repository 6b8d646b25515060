/*
 * Declares the mod's block entity types, for the shipping bin and the placeable plush, in a
 * deferred register keyed by the mod id. Each type is built lazily inside its supplier and bound
 * to the single block given to its builder.
 */
package com.calvera.coinconverter.registry;

import com.calvera.coinconverter.block.entity.JMBPlushBlockEntity;
import com.calvera.coinconverter.block.entity.ShippingBinBlockEntity;
import com.calvera.coinconverter.coinconverter;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    private ModBlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, coinconverter.MODID);

    /**
     * The block is fetched inside the lambda, so the lookup happens at registration time after
     * blocks exist. build(null) passes no data-fixer type.
     */
    public static final Supplier<BlockEntityType<ShippingBinBlockEntity>> SHIPPING_BIN =
            BLOCK_ENTITY_TYPES.register("shipping_bin",
                    () -> BlockEntityType.Builder.of(ShippingBinBlockEntity::new, ModBlocks.SHIPPING_BIN.get()).build(null));

    public static final Supplier<BlockEntityType<JMBPlushBlockEntity>> JMB_PLUSH =
            BLOCK_ENTITY_TYPES.register("jmb_plush",
                    () -> BlockEntityType.Builder.of(JMBPlushBlockEntity::new, ModBlocks.JMB_PLUSH.get()).build(null));
}
