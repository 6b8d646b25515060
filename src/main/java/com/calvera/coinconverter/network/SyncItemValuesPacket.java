/*
 * Sends a list of item value entries, as plain strings, from one side to the other and hands them
 * to ItemCoinValues. The list is encoded as a VarInt count followed by one UTF string per entry.
 * The handler applies the received list on the main thread through enqueueWork, so the values
 * change between ticks rather than during one.
 */
package com.calvera.coinconverter.network;

import com.calvera.coinconverter.ItemCoinValues;
import com.calvera.coinconverter.coinconverter;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncItemValuesPacket(List<String> entries) implements CustomPacketPayload {

    public static final Type<SyncItemValuesPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath(coinconverter.MODID, "sync_item_values")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncItemValuesPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> {
                // The count goes first so that the decoder knows how many strings to read; an
                // empty list costs only this one VarInt.
                buf.writeVarInt(pkt.entries.size());
                for (String entry : pkt.entries) {
                    buf.writeUtf(entry);
                }
            },
            buf -> {
                int size = buf.readVarInt();
                // The list is created with the received count as its capacity, so adding the
                // entries never makes it grow.
                List<String> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(buf.readUtf());
                }
                return new SyncItemValuesPacket(list);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SyncItemValuesPacket packet, IPayloadContext context) {
        // The parsing of each entry string is left to ItemCoinValues.syncFromEntries.
        context.enqueueWork(() -> ItemCoinValues.syncFromEntries(packet.entries));
    }
}
