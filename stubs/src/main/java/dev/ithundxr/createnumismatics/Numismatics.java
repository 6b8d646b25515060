// Stand-in for the Numismatics mod's dev.ithundxr.createnumismatics.Numismatics: its bank and its six coins.
package dev.ithundxr.createnumismatics;

import dev.ithundxr.createnumismatics.content.backend.GlobalBankManager;
import dev.ithundxr.createnumismatics.content.coins.CoinItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class Numismatics {

    public static final String MOD_ID = "numismatics";
    public static final GlobalBankManager BANK = new GlobalBankManager();

    private static final String[] COINS = {"spur", "bevel", "sprocket", "cog", "crown", "sun"};
    private static final int[] VALUES = {1, 8, 16, 64, 512, 4096};

    private Numismatics() {}

    /** Registers the coin items, as the mod does when it loads. */
    public static void init() {
        for (int i = 0; i < COINS.length; i++) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath(MOD_ID, COINS[i]),
                    new CoinItem(new Item.Properties(), VALUES[i]));
        }
    }
}
