// Stand-in for Minecraft's net.minecraft.server.packs.resources.PreparableReloadListener.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {

    CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager resourceManager,
                                   ProfilerFiller preparationsProfiler, ProfilerFiller reloadProfiler,
                                   Executor backgroundExecutor, Executor gameExecutor);

    /** Where every listener's preparation waits for the others before applying. */
    interface PreparationBarrier {
        <T> CompletableFuture<T> wait(T value);
    }
}
