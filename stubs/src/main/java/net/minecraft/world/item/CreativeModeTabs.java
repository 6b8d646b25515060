// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTabs: tab keys by id.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {

    private CreativeModeTabs() {}

    public static final ResourceLocation FUNCTIONAL_BLOCKS = ResourceLocation.withDefaultNamespace("functional_blocks");
}
