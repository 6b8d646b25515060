/*
 * Runs on the server when a player turns in the active bounty on an open bounty board. The handler
 * finds the active bounty's id among the menu's slots, hides the bounty for that player, clears
 * the active id and the menu's active index, and empties its slot. It then adds the bounty to the
 * server-wide pending approval data, with the player's UUID and name, so that no coins are paid
 * here. Finally it messages the player, tells every other online operator, and logs the
 * submission.
 */
package com.calvera.coinconverter.network;

import com.calvera.coinconverter.bounty.BountyData;
import com.calvera.coinconverter.bounty.BountyPendingData;
import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.menu.BountyMenu;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: records the active bounty to the OP approval queue and clears it
 * from the board. The player is rewarded only after an OP approves it.
 */
public record CompleteBountyPacket() implements CustomPacketPayload {

    public static final Type<CompleteBountyPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(coinconverter.MODID, "complete_bounty"));

    /**
     * The payload carries no fields, because the server works out which bounty is meant from the
     * player's stored active id.
     */
    public static final StreamCodec<FriendlyByteBuf, CompleteBountyPacket> STREAM_CODEC = StreamCodec.of((buf, pkt) -> {},
            buf -> new CompleteBountyPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(CompleteBountyPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (!(player.containerMenu instanceof BountyMenu menu)) return;

                String activeBountyId = BountyMenu.getActiveBountyId(player);
                // An empty id means no bounty was accepted, so there is nothing to submit.
                if (activeBountyId.isEmpty()) return;

                List<BountyData> slots = menu.getSlots();
                // The active bounty must still be on the board shown in this menu; if it is not,
                // the request is ignored and the player's state stays unchanged.
                Optional<BountyData> bountyOpt = slots.stream().filter(b -> b.id().equals(activeBountyId)).findFirst();
                if (bountyOpt.isEmpty()) return;
                BountyData bounty = bountyOpt.get();

                // The slot position is searched for separately, matching the first slot with that
                // id, the same one the stream lookup returned.
                int slotIndex = -1;
                for (int i = 0; i < slots.size(); i++) {
                    if (slots.get(i).id().equals(activeBountyId)) { slotIndex = i; break; }
                }

                // The bounty is hidden and the active state is cleared before it is queued, so it
                // leaves the player's board at once and cannot be turned in twice from the same
                // slot.
                BountyMenu.addHiddenBounty(player, bounty.id());
                BountyMenu.clearActiveBounty(player);
                // Passing -1 tells the menu that no slot is active any more.
                menu.updateActiveBountyIndex(-1);
                if (slotIndex != -1) menu.clearSlot(slotIndex);

                // Queue the bounty for OP approval instead of rewarding immediately.
                MinecraftServer server = player.getServer();
                if (server != null) {
                    BountyPendingData pendingData = BountyPendingData.get(server);
                    // The pending entry stores the player's UUID and name together with the full
                    // bounty data, which the approval step needs later to pay the reward.
                    pendingData.addApproval(player.getUUID(), player.getScoreboardName(), bounty);

                    player.sendSystemMessage(
                        Component.literal("[Barbounty] Bounty '" + bounty.name() + "' submitted for review. You will be rewarded once an OP approves it.")
                            .withStyle(s -> s.withColor(0xFFD700)));

                    // Notify all online OPs
                    Component opMsg = Component.literal("[Barbounty] " + player.getScoreboardName() + " completed '" + bounty.name() + "'. Use /barbounty pending to review.")
                        .withStyle(s -> s.withColor(0xFFD700));
                    for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                        // Permission level 2 counts as an operator here; the submitting player is
                        // skipped, even if an operator, since they already got their own message.
                        if (p != player && p.hasPermissions(2)) p.sendSystemMessage(opMsg);
                    }
                }

                coinconverter.LOGGER.info("Player {} submitted bounty '{}' for OP approval", player.getScoreboardName(), bounty.id());
            }
        });
    }
}
