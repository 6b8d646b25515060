// Stand-in for NeoForge's net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Each accepted item appends a new one-count stack; duplicates are kept.
 */
public class BuildCreativeModeTabContentsEvent extends Event {

    private final ResourceLocation tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceLocation tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceLocation getTabKey() { return tabKey; }

    public void accept(Item item) {
        entries.add(new ItemStack(item));
    }

    public List<ItemStack> getEntries() { return entries; }
}
