/*
 * Registers /totalInventoryValue, which adds up ItemCoinValues.getValue over the running player's
 * main, armor and offhand slots and reports the total as a chat message. The total is also
 * returned as the command result. A non-player source makes getPlayerOrException throw, so the
 * command fails.
 */
package com.calvera.coinconverter.command;

import com.calvera.coinconverter.ItemCoinValues;
import com.calvera.coinconverter.coinconverter;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = coinconverter.MODID)
public final class InventoryValueCommand {

    private InventoryValueCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("totalInventoryValue")
                        .executes(InventoryValueCommand::execute)
        );
    }

    /**
     * Indices 0 to items.size()-1 of getItem cover the main inventory, and the armor and offhand
     * lists are summed separately after it.
     */
    private static int execute(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        Inventory inv = player.getInventory();
        int total = 0;

        for (int i = 0; i < inv.items.size(); i++) {
            total += ItemCoinValues.getValue(inv.getItem(i));
        }
        for (ItemStack stack : inv.armor) {
            total += ItemCoinValues.getValue(stack);
        }
        for (ItemStack stack : inv.offhand) {
            total += ItemCoinValues.getValue(stack);
        }

        // "%,d" groups digits using the default locale; for example, 12345 becomes "12,345" under
        // an English locale.
        player.sendSystemMessage(Component.literal(
                "Inventory value: " + String.format("%,d", total) + " ¤"));
        return total;
    }
}
