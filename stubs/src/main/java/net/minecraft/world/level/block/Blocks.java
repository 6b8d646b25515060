// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (the two this world is made of).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {

    private Blocks() {}

    /**
     * Minecraft makes air a replaceable, collisionless AirBlock; this stub makes a plain Block.
     */
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().noOcclusion());
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of().strength(1.5F));

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(properties));
    }
}
