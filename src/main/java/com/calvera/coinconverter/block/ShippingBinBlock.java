/*
 * Makes a block whose right-click opens a ShippingBinBlockEntity's chest menu on the server. The
 * block keeps no state of its own: everything the bin holds or sells lives in the block entity
 * that newBlockEntity creates for each placed bin.
 */
package com.calvera.coinconverter.block;

import com.calvera.coinconverter.block.entity.ShippingBinBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A 36-slot bin; what it holds is sold when a player closes it (see ShippingBinBlockEntity).
 */
public class ShippingBinBlock extends BaseEntityBlock {
    /**
     * simpleCodec builds the block from its properties alone, which matches the single
     * constructor.
     */
    public static final MapCodec<ShippingBinBlock> CODEC = simpleCodec(ShippingBinBlock::new);

    public ShippingBinBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock otherwise renders as invisible, so without this the block model would
        // not show.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ShippingBinBlockEntity(pos, state);
    }

    /**
     * Opens the bin on the server; the client only reports success.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        if (level.getBlockEntity(pos) instanceof ShippingBinBlockEntity bin) {
            player.openMenu(bin);
        }
        // This is returned even when no bin entity is found at the position, so the click still
        // counts as handled.
        return InteractionResult.CONSUME;
    }
}
