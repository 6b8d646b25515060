/*
 * Runs on the server when a player pulls the lever in the spin menu, and handles one complete
 * spin. The handler takes one spinner token from the first inventory slot that holds one, stops if
 * none is found, and then rolls three reel indexes from SpinConfig. Each index is mapped to its
 * symbol's item id, SpinConfig picks a prize from those ids, and any coin reward is paid out
 * through NumismaticsCoinHelper. The reel indexes and the coin amount, zero when nothing is won,
 * go back to the same player in a SpinResultPacket.
 */
package com.calvera.coinconverter.network;

import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.menu.SpinMenu;
import com.calvera.coinconverter.registry.ModItems;
import com.calvera.coinconverter.spin.NumismaticsCoinHelper;
import com.calvera.coinconverter.spin.SpinConfig;
import com.calvera.coinconverter.spin.SpinPrize;
import com.calvera.coinconverter.spin.SpinSymbol;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client→Server: player clicked the lever. Consumes a token, rolls, pays out, sends the result back. */
public record PullLeverPacket() implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PullLeverPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(coinconverter.MODID, "pull_lever"));

    public static final StreamCodec<FriendlyByteBuf, PullLeverPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {},
            buf -> new PullLeverPacket()
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PullLeverPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            // Pulls are accepted only while the spin menu is open, so a packet sent from any other
            // screen is ignored.
            if (!(player.containerMenu instanceof SpinMenu)) return;

            // Consume one token from player inventory
            boolean consumed = false;
            Inventory inv = player.getInventory();
            // Slots are scanned in index order and only the first matching stack loses one item,
            // so every pull costs exactly one token.
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack stack = inv.getItem(i);
                if (stack.getItem() == ModItems.SPINNER_TOKEN.get() && !stack.isEmpty()) {
                    stack.shrink(1);
                    consumed = true;
                    break;
                }
            }
            // Without a token nothing is rolled and no result packet is sent, which leaves the
            // client screen waiting with no answer.
            if (!consumed) return;

            // Roll
            List<SpinSymbol> symbols = SpinConfig.getSymbols();
            int[] reels = SpinConfig.rollReels(player.getRandom());
            // Build reel itemId array from index set
            String[] reelItems = new String[3];
            for (int i = 0; i < 3; i++) {
                // A reel index with no matching symbol becomes an empty id, so it can still be
                // passed to prize resolution without throwing.
                reelItems[i] = (reels[i] < symbols.size()) ? symbols.get(reels[i]).itemId() : "";
            }

            // Resolve prize
            Optional<SpinPrize> prizeOpt = SpinConfig.resolvePrize(reelItems);
            int coinAmount = 0;
            if (prizeOpt.isPresent()) {
                // The coin amount is recorded before payout so that the client is shown the same
                // figure the player was given.
                coinAmount = prizeOpt.get().rewardCoins();
                NumismaticsCoinHelper.giveCoins(player, coinAmount);
            }

            // Send result to the pulling player
            PacketDistributor.sendToPlayer(player, new SpinResultPacket(reels, coinAmount));
        });
    }
}
