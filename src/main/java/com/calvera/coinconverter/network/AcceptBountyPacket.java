/*
 * Runs on the server when a client asks to accept a bounty, identified by its slot index on the
 * open bounty board. The handler runs on the main thread through enqueueWork and checks several
 * conditions first: the player must have a BountyMenu open, no other bounty may be active, and the
 * slot must hold a bounty with an id. Only when every check passes does it store that id as the
 * player's active bounty and tell the menu which slot is active.
 */
package com.calvera.coinconverter.network;

import com.calvera.coinconverter.bounty.BountyData;
import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.menu.BountyMenu;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AcceptBountyPacket(int bountyIndex) implements CustomPacketPayload {

    public static final Type<AcceptBountyPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(coinconverter.MODID, "accept_bounty"));

    public static final StreamCodec<FriendlyByteBuf, AcceptBountyPacket> STREAM_CODEC = StreamCodec.of(
        (buf, pkt) -> buf.writeVarInt(pkt.bountyIndex),
        buf -> new AcceptBountyPacket(buf.readVarInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(AcceptBountyPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (!(player.containerMenu instanceof BountyMenu menu)) return;

                String active = BountyMenu.getActiveBountyId(player);
                // A player can hold only one active bounty, so any stored id means a request to
                // accept a second one is ignored.
                if (!active.isEmpty()) return;

                int idx = packet.bountyIndex;
                List<BountyData> slots = menu.getSlots();
                // The client index is range-checked before use; for example, index 4 on a
                // four-slot board fails the size check.
                if (idx < 0 || idx >= slots.size() || !menu.isSlotOccupied(idx)) return;
                BountyData bounty = slots.get(idx);
                // Slots with an empty id are skipped so that the empty string keeps meaning that
                // no bounty is active.
                if (bounty.id().isEmpty()) return;

                // Set as active bounty for this player
                BountyMenu.setActiveBountyId(player, bounty.id());
                // The menu's index is updated after the per-player id is stored, so both describe
                // the same slot.
                menu.updateActiveBountyIndex(idx);
            }
        });
    }
}
