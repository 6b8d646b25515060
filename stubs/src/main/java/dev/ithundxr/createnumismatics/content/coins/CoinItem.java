// Stand-in for the Numismatics mod's coin item: worth a number of spurs, which its tooltip tells.
package dev.ithundxr.createnumismatics.content.coins;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class CoinItem extends Item {

    private final int value;

    public CoinItem(Properties properties, int value) {
        super(properties);
        this.value = value;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatableWithFallback("item.numismatics.coin.tooltip.value",
                "Worth " + value + (value == 1 ? " spur" : " spurs")));
    }
}
