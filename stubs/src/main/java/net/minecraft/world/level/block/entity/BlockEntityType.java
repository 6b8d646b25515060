// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntityType.
package net.minecraft.world.level.block.entity;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockEntityType<T extends BlockEntity> {

    private final BiFunction<BlockPos, BlockState, ? extends T> factory;

    private BlockEntityType(BiFunction<BlockPos, BlockState, ? extends T> factory) {
        this.factory = factory;
    }

    public T create(BlockPos pos, BlockState state) {
        return factory.apply(pos, state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BiFunction<BlockPos, BlockState, ? extends T> factory;

        private Builder(BiFunction<BlockPos, BlockState, ? extends T> factory) {
            this.factory = factory;
        }

        /** The blocks the entity belongs to are not checked here: each block makes its own entity. */
        public static <T extends BlockEntity> Builder<T> of(BiFunction<BlockPos, BlockState, ? extends T> factory,
                                                            Block... validBlocks) {
            return new Builder<>(factory);
        }

        /** dataType is the data fixer type; none is used here. */
        public BlockEntityType<T> build(Object dataType) {
            return new BlockEntityType<>(factory);
        }
    }
}
