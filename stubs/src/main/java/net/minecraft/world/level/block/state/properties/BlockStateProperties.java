// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {

    private BlockStateProperties() {}

    public static final DirectionProperty FACING = DirectionProperty.create("facing");
}
