/*
 * Splits a value in spurs into Numismatics coin stacks. It takes as many of the largest coin as
 * fit, then moves to the next smaller coin, so 600 becomes one crown (512), one cog (64), one
 * sprocket (16) and one bevel (8). A value of zero or less gives an empty list.
 */
package com.calvera.coinconverter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class NumismaticsCoinConverter {

    private NumismaticsCoinConverter() {}

    /**
     * Must stay ordered from the largest value to the smallest for the greedy split to work.
     */
    private static final CoinType[] COINS = {
            new CoinType("numismatics", "sun", 4096),
            new CoinType("numismatics", "crown", 512),
            new CoinType("numismatics", "cog", 64),
            new CoinType("numismatics", "sprocket", 16),
            new CoinType("numismatics", "bevel", 8),
            new CoinType("numismatics", "spur", 1)
    };

    public static List<ItemStack> convertToCoins(int value) {
        List<ItemStack> result = new ArrayList<>();
        int remaining = value;
        for (CoinType coin : COINS) {
            if (remaining <= 0) break;
            int count = remaining / coin.value();
            if (count <= 0) continue;

            ResourceLocation itemId = ResourceLocation.fromNamespaceAndPath(coin.modId(), coin.itemId());
            Item item = BuiltInRegistries.ITEM.get(itemId);
            // A coin missing from the registry resolves to air. Skipping it before the remainder
            // is taken lets its value fall through to the smaller coins.
            if (item == Items.AIR) {
                coinconverter.LOGGER.warn("Could not find Numismatics coin item: {}", itemId);
                continue;
            }

            remaining = remaining % coin.value();
            while (count > 0) {
                // Caps each stack at the item's default maximum; for example, 100 coins with a
                // maximum of 64 become stacks of 64 and 36.
                int stackSize = Math.min(count, item.getDefaultMaxStackSize());
                result.add(new ItemStack(item, stackSize));
                count -= stackSize;
            }
        }
        return result;
    }

    private record CoinType(String modId, String itemId, int value) {}
}
