// Stand-in for Minecraft's net.minecraft.server.Bootstrap: registers the vanilla content this game has.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {

    private static final String[] ITEMS = {"dirt", "cobblestone", "coal", "raw_iron", "iron_ingot", "gold_ingot",
            "diamond", "emerald", "netherite_ingot", "oak_log", "nether_star"};
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Air goes in first: it is what the item registry answers for an unknown id.
        Objects.requireNonNull(Items.AIR);
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("stone"),
                new BlockItem(Blocks.STONE, new Item.Properties()));
        for (String name : ITEMS) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties()));
        }
    }
}
