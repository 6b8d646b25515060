/*
 * Registers the /barbounty command tree and runs each of its branches: opening the bounty board,
 * forcing a reroll, and listing, approving or denying pending completions. Opening the board rolls
 * it first when BountyBoardData says a roll is due. It then drops the player's active bounty if
 * that bounty is no longer on the board, blanks the slots the player has hidden, and sends the
 * slot list to the client as menu extra data. Approve and deny find a pending entry in
 * BountyPendingData by player name and bounty id, remove it, then notify. Approving also pays the
 * reward and may add spinner tokens, which are queued as pending rewards when the player is
 * offline. rollBoard is shared by the open and reroll paths and resets the active and hidden
 * bounty state of every online player.
 */
package com.calvera.coinconverter.command;

import com.calvera.coinconverter.bounty.BountyBoardData;
import com.calvera.coinconverter.bounty.BountyConfig;
import com.calvera.coinconverter.bounty.BountyData;
import com.calvera.coinconverter.bounty.BountyPendingData;
import com.calvera.coinconverter.bounty.BountyPendingData.PendingApproval;
import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.menu.BountyMenu;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = coinconverter.MODID)
public final class BountyCommand {

    private BountyCommand() {}

    /**
     * The bare literal opens the board for any source, while every subcommand requires permission
     * level 2. Approve and deny have the same shape: the player argument suggests names that have
     * pending approvals, and the bountyId argument suggests the ids pending for the name already
     * typed.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("barbounty")
                        .executes(BountyCommand::executeOpenBounty)
                        // /barbounty reroll — admin only
                        .then(Commands.literal("reroll")
                                .requires(src -> src.hasPermission(2))
                                .executes(BountyCommand::executeReroll))
                        // /barbounty pending — admin: list pending approvals
                        .then(Commands.literal("pending")
                                .requires(src -> src.hasPermission(2))
                                .executes(BountyCommand::executePending))
                        // /barbounty approve <player> <bountyId> — admin: approve a completion
                        .then(Commands.literal("approve")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("player", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Suggestions read the saved pending data again on
                                            // every tab-complete request, so they reflect
                                            // approvals removed moments earlier.
                                            BountyPendingData.get(ctx.getSource().getServer())
                                                    .getPendingPlayerNames()
                                                    .forEach(builder::suggest);
                                            return builder.buildFuture();
                                        })
                                        .then(Commands.argument("bountyId", StringArgumentType.word())
                                                .suggests((ctx, builder) -> {
                                                    // Reading "player" here works because that argument
                                                    // comes earlier in the chain and is already parsed
                                                    // when bountyId is being suggested.
                                                    String pName = StringArgumentType.getString(ctx, "player");
                                                    BountyPendingData.get(ctx.getSource().getServer())
                                                            .getApprovalsByName(pName)
                                                            .forEach(a -> builder.suggest(a.bountyId()));
                                                    return builder.buildFuture();
                                                })
                                                .executes(ctx -> executeApprove(ctx,
                                                        StringArgumentType.getString(ctx, "player"),
                                                        StringArgumentType.getString(ctx, "bountyId")))
                                        )
                                )
                        )
                        // /barbounty deny <player> <bountyId> — admin: deny a completion
                        .then(Commands.literal("deny")
                                .requires(src -> src.hasPermission(2))
                                .then(Commands.argument("player", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            BountyPendingData.get(ctx.getSource().getServer())
                                                    .getPendingPlayerNames()
                                                    .forEach(builder::suggest);
                                            return builder.buildFuture();
                                        })
                                        .then(Commands.argument("bountyId", StringArgumentType.word())
                                                .suggests((ctx, builder) -> {
                                                    String pName = StringArgumentType.getString(ctx, "player");
                                                    BountyPendingData.get(ctx.getSource().getServer())
                                                            .getApprovalsByName(pName)
                                                            .forEach(a -> builder.suggest(a.bountyId()));
                                                    return builder.buildFuture();
                                                })
                                                .executes(ctx -> executeDeny(ctx,
                                                        StringArgumentType.getString(ctx, "player"),
                                                        StringArgumentType.getString(ctx, "bountyId")))
                                        )
                                )
                        )
        );
    }

    /**
     * Package-visible so other code in this package can open the board directly. Returns 1 when
     * the menu opens and 0 on each failure path.
     */
    static int executeOpenBounty(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayer();
        // A source with no player, such as a command block, falls back to the online player
        // closest to the source position by squared distance. On a tie, the first of the equally
        // close players in list order wins.
        if (player == null) {
            Vec3 pos = ctx.getSource().getPosition();
            player = ctx.getSource().getServer().getPlayerList().getPlayers().stream()
                    .min(Comparator.comparingDouble(p -> p.distanceToSqr(pos.x, pos.y, pos.z)))
                    .orElse(null);
        }
        // Reached only when no player is online at all.
        if (player == null) {
            ctx.getSource().sendFailure(Component.literal(
                    "No player found to open the bounty board for."));
            return 0;
        }

        // An empty configuration ends the command before any board state is read or rolled.
        List<BountyData> allBounties = BountyConfig.getBounties();
        if (allBounties.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal(
                    "No bounties are configured."));
            return 0;
        }

        MinecraftServer server = player.getServer();
        BountyBoardData boardData = BountyBoardData.get(server);

        // A roll clears the active and hidden state of every online player, this one included, so
        // the checks below see that fresh state.
        if (boardData.needsRoll()) {
            rollBoard(server, boardData, allBounties);
        }

        String activeId = BountyMenu.getActiveBountyId(player);
        // An active id that points at a bounty no longer on the board is cleared, so the menu
        // never opens on a slot that is gone.
        if (!activeId.isEmpty() && !boardData.isOnBoard(activeId)) {
            BountyMenu.clearActiveBounty(player);
        }

        // Hidden bounties are swapped for the empty sentinel rather than removed, so the slot
        // count and positions match the board. The writer below sends a slot as absent only when
        // its id is empty.
        Set<String> hidden = BountyMenu.getHiddenBounties(player);
        List<BountyData> boardSlots = boardData.getBoardSlots(allBounties).stream()
                .map(slot -> hidden.contains(slot.id()) ? BountyBoardData.emptySentinel() : slot)
                .toList();
        // The index is worked out against the same list, after hiding, that both the server menu
        // and the client payload use.
        int activeBountyIndex = BountyMenu.findActiveBountyIndex(player, boardSlots);

        MenuProvider provider = new SimpleMenuProvider(
                (containerId, inv, p) -> new BountyMenu(containerId, inv, boardSlots, activeBountyIndex),
                Component.literal("Barbounty")
        );

        // Wire layout: for each slot, a present flag, then for present slots the id, name,
        // description, difficulty, reward item and reward quantity. After the slots come the
        // active index plus one, the token count and the token chance. No slot count is written,
        // so the reader must already know how many slots to expect. The index shift means 2 goes
        // out as 3, and -1, if returned, goes out as 0; the reader subtracts one.
        Consumer<RegistryFriendlyByteBuf> extraData = buf -> {
            for (BountyData slot : boardSlots) {
                boolean present = !slot.id().isEmpty();
                buf.writeBoolean(present);
                if (present) {
                    buf.writeUtf(slot.id());
                    buf.writeUtf(slot.name());
                    buf.writeUtf(slot.description());
                    buf.writeVarInt(slot.difficulty());
                    buf.writeUtf(slot.rewardItem());
                    buf.writeVarInt(slot.rewardQuantity());
                }
            }
            buf.writeVarInt(activeBountyIndex + 1);
            buf.writeVarInt(BountyConfig.getSpinnerTokenCount());
            buf.writeVarInt(BountyConfig.getSpinnerTokenChance());
        };
        player.openMenu(provider, extraData);
        return 1;
    }

    /**
     * Rolls at once, whether or not the board reports a roll is due.
     */
    private static int executeReroll(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().getServer();
        List<BountyData> allBounties = BountyConfig.getBounties();
        if (allBounties.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal(
                    "No bounties are configured."));
            return 0;
        }
        BountyBoardData boardData = BountyBoardData.get(server);
        rollBoard(server, boardData, allBounties);
        // The true flag also sends this feedback to other operators.
        ctx.getSource().sendSuccess(() -> Component.literal(
                "Bounty board has been re-rolled."), true);
        return 1;
    }

    /**
     * Prints one line per pending approval, each with clickable approve and deny buttons. Returns
     * the number listed, and 0 when there are none, even though that case is sent as success.
     */
    private static int executePending(CommandContext<CommandSourceStack> ctx) {
        MinecraftServer server = ctx.getSource().getServer();
        List<PendingApproval> approvals = BountyPendingData.get(server).getApprovals();
        if (approvals.isEmpty()) {
            ctx.getSource().sendSuccess(
                    () -> Component.literal("[Barbounty] No pending bounty approvals."),
                    false);
            return 0;
        }
        ctx.getSource().sendSuccess(
                () -> Component.literal(
                        "[Barbounty] Pending approvals (" + approvals.size() + "):")
                        .withStyle(s -> s.withColor(0xFFD700)),
                false);
        // Age is truncated to whole units: under 60 seconds it shows seconds, under 3600 it shows
        // minutes, otherwise hours. For example, 150 s gives "2m" and 4500 s gives "1h". This
        // requires submittedAt to be epoch milliseconds, like the clock it is compared with.
        long now = System.currentTimeMillis();
        for (PendingApproval a : approvals) {
            long elapsed = (now - a.submittedAt()) / 1000L;
            String elapsedStr = elapsed < 60 ? elapsed + "s"
                    : elapsed < 3600 ? (elapsed / 60) + "m"
                    : (elapsed / 3600) + "h";

            MutableComponent line = Component.literal("  " + a.playerName() + " - " + a.bountyName()
                            + " [" + elapsedStr + " ago] ");

            // Each button runs the matching approve or deny command with the name and id filled
            // in, so the person who clicks still needs permission level 2.
            MutableComponent approveBtn = Component.literal("[approve]")
                    .withStyle(s -> s.withColor(0x55FF55).withClickEvent(
                            new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                    "/barbounty approve " + a.playerName() + " " + a.bountyId())));

            MutableComponent denyBtn = Component.literal(" [deny]")
                    .withStyle(s -> s.withColor(0xFF5555).withClickEvent(
                            new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                    "/barbounty deny " + a.playerName() + " " + a.bountyId())));

            // append changes line in place and returns it. The result is held in a separate local
            // so the lambda captures an effectively final value.
            MutableComponent finalLine = line.append(approveBtn).append(denyBtn);
            ctx.getSource().sendSuccess(() -> finalLine, false);
        }
        return approvals.size();
    }

    /**
     * Only the first entry matching both name and bounty id is used. It is removed before any
     * reward is given, keyed by its stored UUID rather than the typed name. Returns 1 on approval
     * and 0 when nothing matches.
     */
    private static int executeApprove(CommandContext<CommandSourceStack> ctx,
                                      String playerName, String bountyId) {
        MinecraftServer server = ctx.getSource().getServer();
        BountyPendingData pendingData = BountyPendingData.get(server);

        List<PendingApproval> matches = pendingData.getApprovalsByName(playerName).stream()
                .filter(a -> a.bountyId().equals(bountyId))
                .toList();

        if (matches.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal(
                    "No pending approval found for '" + playerName + "' / '" + bountyId + "'."));
            return 0;
        }

        PendingApproval approval = matches.get(0);
        pendingData.removeApproval(approval.playerUuid(), bountyId);

        // The reward is handed over directly only if the player is online right now; otherwise it
        // goes into the pending-reward queue.
        ServerPlayer target = server.getPlayerList().getPlayer(approval.playerUuid());
        if (target != null) {
            // If the stored id does not parse or names no registered item, no item is given, but
            // both messages below are still sent.
            ResourceLocation itemId = ResourceLocation.tryParse(approval.rewardItem());
            if (itemId != null) {
                BuiltInRegistries.ITEM.getOptional(itemId).ifPresent(item -> {
                    ItemStack reward = new ItemStack(item, approval.rewardQuantity());
                    // addItem shrinks the stack by the amount it manages to store, so drop throws
                    // only what did not fit at the player's position.
                    if (!target.addItem(reward)) target.drop(reward, false);
                });
            }
            target.sendSystemMessage(Component.literal(
                    "[Barbounty] Your bounty '" + approval.bountyName() + "' was approved! Reward delivered.")
                    .withStyle(s -> s.withColor(0xFFD700)));
            ctx.getSource().sendSuccess(() -> Component.literal(
                    "[Barbounty] Approved '" + approval.bountyName() + "' for "
                            + approval.playerName() + ". Reward delivered."), true);
        } else {
            // The raw reward string and quantity are queued exactly as stored on the approval.
            pendingData.addPendingReward(approval.playerUuid(),
                    approval.rewardItem(), approval.rewardQuantity());
            ctx.getSource().sendSuccess(() -> Component.literal(
                    "[Barbounty] Approved '" + approval.bountyName() + "' for "
                            + approval.playerName() + ". Reward queued (player offline)."), true);
        }

        // Tokens are rolled only after the main reward has been handled, and only when both
        // settings are positive.
        int tokenCount = BountyConfig.getSpinnerTokenCount();
        int tokenChance = BountyConfig.getSpinnerTokenChance();

        // Roll for spinner tokens.
        if (tokenCount > 0 && tokenChance > 0) {
            // nextInt(100) returns 0 to 99, so the chance is a percentage. A chance of 25 succeeds
            // on rolls 0 to 24, and a chance of 100 or more always succeeds.
            int roll = server.overworld().random.nextInt(100);
            if (roll < tokenChance) {
                ResourceLocation tokenLoc = ResourceLocation.fromNamespaceAndPath(
                        coinconverter.MODID, "spinner_token");
                if (target != null) {
                    BuiltInRegistries.ITEM.getOptional(tokenLoc).ifPresent(tokenItem -> {
                        ItemStack tokens = new ItemStack(tokenItem, tokenCount);
                        if (!target.addItem(tokens)) {
                            target.drop(tokens, false);
                        }
                    });
                } else {
                    // Offline players get the tokens queued under a literal item id string instead
                    // of through the registry lookup used above.
                    pendingData.addPendingReward(approval.playerUuid(),
                            "coinconverter:spinner_token", tokenCount);
                }
            }
        }

        return 1;
    }

    /**
     * Uses the same first-match lookup and removal as approve, but pays no reward. An offline
     * player gets no notice, while the issuer's feedback is still sent to operators.
     */
    private static int executeDeny(CommandContext<CommandSourceStack> ctx,
                                   String playerName, String bountyId) {
        MinecraftServer server = ctx.getSource().getServer();
        BountyPendingData pendingData = BountyPendingData.get(server);

        List<PendingApproval> matches = pendingData.getApprovalsByName(playerName).stream()
                .filter(a -> a.bountyId().equals(bountyId))
                .toList();

        if (matches.isEmpty()) {
            ctx.getSource().sendFailure(Component.literal(
                    "No pending approval found for '" + playerName + "' / '" + bountyId + "'."));
            return 0;
        }

        PendingApproval approval = matches.get(0);
        pendingData.removeApproval(approval.playerUuid(), bountyId);

        ServerPlayer target = server.getPlayerList().getPlayer(approval.playerUuid());
        if (target != null) {
            target.sendSystemMessage(Component.literal(
                    "[Barbounty] Your bounty '" + approval.bountyName() + "' was denied.")
                    .withStyle(ChatFormatting.RED));
        }

        ctx.getSource().sendSuccess(() -> Component.literal(
                "[Barbounty] Denied '" + approval.bountyName() + "' for " + approval.playerName() + "."),
                true);
        return 1;
    }

    /**
     * Rolls the bounty board and clears all active/hidden bounty state for every
     * currently online player, closing their open BountyMenu if necessary.
     */
    public static void rollBoard(MinecraftServer server, BountyBoardData boardData,
                                  List<BountyData> allBounties) {
        // The roll comes before the per-player reset. Closing any open BountyMenu keeps players
        // from acting on slots that were just replaced.
        boardData.roll(allBounties);
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            BountyMenu.clearActiveBounty(p);
            BountyMenu.clearHiddenBounties(p);
            if (p.containerMenu instanceof BountyMenu) {
                p.closeContainer();
            }
        }
    }
}
