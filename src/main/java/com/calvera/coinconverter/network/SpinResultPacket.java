/*
 * Sends the outcome of a lever pull from the server to the client, as three reel indexes followed
 * by the coin amount won. On the client, the handler passes both to ClientSpinHandler, which
 * forwards them to the open spin screen if one is registered.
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

/** Server->Client: outcome of a lever pull. */
public record SpinResultPacket(int[] reels, int coinAmount) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SpinResultPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath(coinconverter.MODID, "spin_result"));

    public static final StreamCodec<FriendlyByteBuf, SpinResultPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                // The encoder writes each reel value in the array, but the decoder always reads
                // exactly three, so the array must hold three entries for the stream to stay
                // aligned.
                for (int r : pkt.reels) buf.writeVarInt(r);
                buf.writeVarInt(pkt.coinAmount);
            },
            buf -> new SpinResultPacket(
                    new int[]{buf.readVarInt(), buf.readVarInt(), buf.readVarInt()},
                    buf.readVarInt()
            )
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SpinResultPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The dist guard stops the client-only handler from being loaded on a dedicated
            // server.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientSpinHandler.onResult(packet.reels, packet.coinAmount);
            }
        });
    }
}
