/*
 * Rewrites the tooltip of Numismatics coin items on the client. Items outside the numismatics
 * namespace, or with a path not in the switch, are left untouched. A recognised coin loses its own
 * translated tooltip lines and gains one gray line with its value.
 */
package com.calvera.coinconverter;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = coinconverter.MODID, value = Dist.CLIENT)
public final class ClientGameEvents {

    private ClientGameEvents() {}

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        if (id == null || !"numismatics".equals(id.getNamespace())) return;

        // Each value is the coin's worth in spurs and matches the table in
        // NumismaticsCoinConverter; for example, a cog is 64 and a sun is 64 × 64 = 4,096.
        String value = switch (id.getPath()) {
            case "spur" -> "1¤";
            case "bevel" -> "8¤";
            case "sprocket" -> "16¤";
            case "cog" -> "64¤";
            case "crown" -> "512¤";
            case "sun" -> "4,096¤";
            default -> null;
        };
        if (value == null) return;

        // Remove Numismatics' own coin tooltip lines before adding the value line
        event.getToolTip().removeIf(c -> {
            ComponentContents contents = c.getContents();
            return contents instanceof TranslatableContents tc
                    && tc.getKey().startsWith("item.numismatics.coin.tooltip");
        });

        // Index 1 places the value line directly under the item name, which is the tooltip's first
        // line.
        event.getToolTip().add(1, Component.literal("Value: " + value).withStyle(ChatFormatting.GRAY));
    }
}
