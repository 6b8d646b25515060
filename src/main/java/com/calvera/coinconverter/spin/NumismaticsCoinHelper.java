package com.calvera.coinconverter.spin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Converts a coin value into physical Numismatics money
 * (numismatics:sun / crown / cog / sprocket / bevel / spur) and gives the
 * resulting item stacks to players.
 *
 * Denomination table:
 *   1 sun = 4096 | 1 crown = 512 | 1 cog = 64 |
 *   1 sprocket = 16 | 1 bevel = 8 | 1 spur = 1
 */
public final class NumismaticsCoinHelper {

    private NumismaticsCoinHelper() {}

    /**
     * VALUES and COIN_IDS are parallel arrays in descending value order. The greedy split in
     * toStacks and the search in iconForAmount both rely on that order.
     */
    private static final int[]    VALUES    = {4096, 512, 64, 16, 8, 1};
    private static final String[] COIN_IDS  = {
        "numismatics:sun",
        "numismatics:crown",
        "numismatics:cog",
        "numismatics:sprocket",
        "numismatics:bevel",
        "numismatics:spur",
    };

    // ------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------

    /**
     * Breaks {@code amount} into Numismatics coin stacks and gives them
     * to {@code player}.  Any stack that does not fit in the player's
     * inventory is dropped.
     */
    public static void giveCoins(Player player, int amount) {
        for (ItemStack stack : toStacks(amount)) {
            if (!player.addItem(stack)) {
                player.drop(stack, false);
            }
        }
    }

    /**
     * Converts {@code amount} into a list of Numismatics {@link ItemStack}s,
     * respecting the 64-stack limit for each coin type.
     * Coin types missing from the item registry are skipped.
     */
    public static List<ItemStack> toStacks(int amount) {
        List<ItemStack> result = new ArrayList<>();
        for (int i = 0; i < VALUES.length; i++) {
            // Greedy split, largest coin first. For example, 5000 gives 1 sun, 1 crown, 6 cogs and
            // 1 bevel (4096 + 512 + 384 + 8).
            int count = amount / VALUES[i];
            amount -= count * VALUES[i];
            if (count == 0) continue;

            ResourceLocation loc =
                    ResourceLocation.tryParse(COIN_IDS[i]);
            if (loc == null) continue;

            Optional<Item> itemOpt =
                    BuiltInRegistries.ITEM.getOptional(loc);
            if (itemOpt.isEmpty()) continue;
            Item item = itemOpt.get();

            // Coins are split into stacks of at most 64, e.g. 130 cogs become stacks of 64, 64 and
            // 2.
            while (count > 0) {
                int qty = Math.min(count, 64);
                result.add(new ItemStack(item, qty));
                count -= qty;
            }
        }
        return result;
    }

    /**
     * Returns the Minecraft item registry id of the largest Numismatics coin
     * denomination whose value is ≤ {@code amount}.
     */
    public static String iconForAmount(int amount) {
        for (int i = 0; i < VALUES.length; i++) {
            // Amounts of 0 or less match no value and fall through to the spur. For example, 600
            // gives the crown.
            if (amount >= VALUES[i]) return COIN_IDS[i];
        }
        return COIN_IDS[COIN_IDS.length - 1]; // spur fallback
    }
}
