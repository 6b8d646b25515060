/*
 * Registers /shop. With no argument it lists the shop ids known to ShopTrades; with a shop id it
 * opens a ShopMenu for the executing player. When the source is not a player, the menu opens for
 * the online player nearest the source position. The server menu gets the whole ShopDefinition,
 * while the client rebuilds its view from the display name and trade list written as extra data.
 * Both sides must therefore see the same trades in the same order.
 */
package com.calvera.coinconverter.command;

import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.menu.ShopMenu;
import com.calvera.coinconverter.shop.ShopTrade;
import com.calvera.coinconverter.shop.ShopTrades;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = coinconverter.MODID)
public final class ShopCommand {

    private ShopCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // word() accepts only unquoted characters such as letters, digits, underscore, hyphen,
        // period and plus, so a configured id with other characters cannot be typed here.
        event.getDispatcher().register(
                Commands.literal("shop")
                        .executes(ShopCommand::executeListShops)
                        .then(Commands.argument("shopId", StringArgumentType.word())
                                .suggests((ctx, builder) ->
                                        SharedSuggestionProvider.suggest(ShopTrades.getShopIds(), builder))
                                .executes(ctx -> executeOpenShop(ctx,
                                        StringArgumentType.getString(ctx, "shopId")))
                        )
        );
    }

    /**
     * Returns the number of shops. The listing follows the set's iteration order.
     */
    private static int executeListShops(CommandContext<CommandSourceStack> ctx) {
        Set<String> ids = ShopTrades.getShopIds();
        if (ids.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal("No shops are configured."));
            return 0;
        }
        ctx.getSource().sendSuccess(
                () -> Component.literal("Available shops: " + String.join(", ", ids)),
                false);
        return ids.size();
    }

    /**
     * Returns 1 when the menu opens and 0 when no player is found or the id is unknown.
     */
    private static int executeOpenShop(CommandContext<CommandSourceStack> ctx, String shopId) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayer();
        // Falls back to the online player nearest the source position when the source is not a
        // player, such as a command block.
        if (player == null) {
            Vec3 pos = ctx.getSource().getPosition();
            player = ctx.getSource().getServer().getPlayerList().getPlayers().stream()
                    .min(Comparator.comparingDouble(p -> p.distanceToSqr(pos.x, pos.y, pos.z)))
                    .orElse(null);
        }
        if (player == null) {
            ctx.getSource().sendFailure(Component.literal("No player found to open the shop for."));
            return 0;
        }

        Optional<ShopTrades.ShopDefinition> shopOpt = ShopTrades.getShop(shopId);
        if (shopOpt.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal(
                    "Shop '" + shopId + "' not found. Use /shop to list available shops."));
            return 0;
        }

        ShopTrades.ShopDefinition shopDef = shopOpt.get();
        List<ShopTrade> trades = shopDef.trades();
        String shopName = shopDef.displayName();

        MenuProvider provider = new SimpleMenuProvider(
                (containerId, inv, p) -> new ShopMenu(containerId, inv, shopDef),
                Component.literal(shopName)
        );

        // Layout: the display name, then the trade count, then the item id, quantity and cost for
        // each trade. The count comes first so the reader knows how many triples follow.
        Consumer<RegistryFriendlyByteBuf> extraData = buf -> {
            buf.writeUtf(shopName);
            buf.writeVarInt(trades.size());
            for (ShopTrade trade : trades) {
                buf.writeUtf(trade.item());
                buf.writeVarInt(trade.quantity());
                buf.writeVarInt(trade.cost());
            }
        };

        player.openMenu(provider, extraData);
        return 1;
    }
}
