/*
 * A plain item that always renders with the enchantment glint, whatever the stack's contents.
 */
package com.calvera.coinconverter.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SpinnerTokenItem extends Item {
    public SpinnerTokenItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
