// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar: the codec and handler of each payload.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Registrations of all registrars go into one static map keyed by payload id, so registering an id
 * again silently replaces the earlier entry and its direction, where NeoForge rejects a duplicate.
 */
public class PayloadRegistrar {

    private static final Map<ResourceLocation, Registration<?>> PAYLOADS = new HashMap<>();

    /** Client and server are one process here, so their payload versions always agree. */
    public PayloadRegistrar(String version) {
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        PAYLOADS.put(type.id(), new Registration<>(codec, handler, false));
        return this;
    }

    /** What was registered for the payload type, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> Registration<T> find(CustomPacketPayload.Type<?> type) {
        return (Registration<T>) PAYLOADS.get(type.id());
    }

    public record Registration<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                  BiConsumer<T, IPayloadContext> handler, boolean toServer) {}
}
