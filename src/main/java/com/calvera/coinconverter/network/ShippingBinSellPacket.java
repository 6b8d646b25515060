/*
 * Tells the client the coin total of a shipping bin sale so that it can show a toast. The value
 * travels as a single VarInt, and the client toast does the work.
 */
package com.calvera.coinconverter.network;

import com.calvera.coinconverter.coinconverter;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ShippingBinSellPacket(int totalValue) implements CustomPacketPayload {

    public static final Type<ShippingBinSellPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(coinconverter.MODID, "shipping_bin_sell")
    );

    public static final StreamCodec<FriendlyByteBuf, ShippingBinSellPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> buf.writeVarInt(pkt.totalValue),
            buf -> new ShippingBinSellPacket(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(ShippingBinSellPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The dist check keeps the client-only handler class from being referenced on a
            // dedicated server, where it cannot be loaded.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientShippingBinHandler.showSellToast(packet.totalValue());
            }
        });
    }
}
