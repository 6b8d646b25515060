/*
 * Carries the player's choice of a shop trade from the client to the server. The handler runs on
 * the main thread and passes the trade index and shift flag, unchanged, to the ShopMenu the player
 * has open, together with the player. If a different menu is open, the packet is dropped without
 * any effect.
 */
package com.calvera.coinconverter.network;

import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.menu.ShopMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Sent by the client when the player selects a trade in the shop.
 */
public record SelectTradePacket(int tradeIndex, boolean shift) implements CustomPacketPayload {

    public static final Type<SelectTradePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(coinconverter.MODID, "select_trade")
    );

    /**
     * The index is written as a VarInt and then the flag as a boolean, and the decoder must read
     * them back in exactly that order.
     */
    public static final StreamCodec<FriendlyByteBuf, SelectTradePacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> { buf.writeVarInt(pkt.tradeIndex); buf.writeBoolean(pkt.shift); },
            buf -> new SelectTradePacket(buf.readVarInt(), buf.readBoolean())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SelectTradePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (player.containerMenu instanceof ShopMenu shopMenu) {
                    // No bounds check is made on the index at this point.
                    shopMenu.selectTrade(packet.tradeIndex(), packet.shift(), player);
                }
            }
        });
    }
}
