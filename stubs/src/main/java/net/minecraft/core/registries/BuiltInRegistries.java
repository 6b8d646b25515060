// Stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {

    private BuiltInRegistries() {}

    public static final Registry<Block> BLOCK = new Registry<>("block", ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = new Registry<>("item", ResourceLocation.withDefaultNamespace("air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>("block_entity_type", null);
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>("sound_event", null);
    public static final Registry<MenuType<?>> MENU = new Registry<>("menu", null);
}
