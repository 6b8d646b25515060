/*
 * Registers /spin, which opens the SpinMenu slot machine for the executing player or, failing
 * that, the online player nearest the source. It refuses when SpinConfig lists no symbols. Only
 * the symbol item ids, preceded by their count, are sent as extra data; the server-side menu is
 * built without them.
 */
package com.calvera.coinconverter.command;

import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.menu.SpinMenu;
import com.calvera.coinconverter.spin.SpinConfig;
import com.calvera.coinconverter.spin.SpinSymbol;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = coinconverter.MODID)
public final class SpinCommand {

    private SpinCommand() {}

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("spin")
                        .executes(SpinCommand::execute)
        );
    }

    /**
     * Returns 1 when the menu opens and 0 when no player is online or no symbols are configured.
     */
    private static int execute(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayer();
        // A source with no player picks the online player at the smallest squared distance from
        // the source position.
        if (player == null) {
            Vec3 pos = ctx.getSource().getPosition();
            player = ctx.getSource().getServer().getPlayerList().getPlayers().stream()
                    .min(Comparator.comparingDouble(p -> p.distanceToSqr(pos.x, pos.y, pos.z)))
                    .orElse(null);
        }
        if (player == null) {
            ctx.getSource().sendFailure(Component.literal("No player found."));
            return 0;
        }

        // The symbol check runs before the menu is built, so an empty list never reaches the
        // client payload.
        if (SpinConfig.getSymbols().isEmpty()) {
            ctx.getSource().sendFailure(Component.literal(
                    "Slot machine is not configured (spin.json missing symbols)."));
            return 0;
        }

        List<SpinSymbol> symbols = SpinConfig.getSymbols();
        player.openMenu(
                new SimpleMenuProvider(
                        (id, inv, p) -> new SpinMenu(id, inv),
                        Component.literal("Slot Machine")
                ),
                buf -> {
                    // The count is written first so the client knows how many item id strings to
                    // read, in config order.
                    buf.writeVarInt(symbols.size());
                    for (SpinSymbol s : symbols) {
                        buf.writeUtf(s.itemId());
                    }
                });
        return 1;
    }
}
