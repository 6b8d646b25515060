// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {

    /** The sender on the server side, the client's player on the client side. */
    Player player();

    /** Runs the work on the main thread; here everything already runs there. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
