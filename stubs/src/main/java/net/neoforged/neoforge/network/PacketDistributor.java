// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: encodes, decodes and handles each payload in this one process.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Unlike NeoForge, no network is used: each payload is encoded and decoded through a buffer and
 * handled at once on the calling thread, and sendToPlayer drops any player but the client's own.
 */
public final class PacketDistributor {

    private PacketDistributor() {}

    /** From the client's player to the server. */
    public static void sendToServer(CustomPacketPayload payload) {
        Player player = Minecraft.getInstance().player;
        if (player != null) deliver(payload, true, player);
    }

    /** To a player's client; only the client's own player has one here, so others are dropped. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player == Minecraft.getInstance().player) deliver(payload, false, player);
    }

    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toServer, Player player) {
        PayloadRegistrar.Registration<T> registration = PayloadRegistrar.find(payload.type());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No handler for payload " + payload.type().id() + (toServer ? " on the server" : " on the client"));
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registration.codec().encode(buf, payload);
        T received = registration.codec().decode(buf);
        registration.handler().accept(received, new IPayloadContext() {
            @Override
            public Player player() { return player; }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                return CompletableFuture.runAsync(work, Runnable::run);
            }
        });
    }
}
