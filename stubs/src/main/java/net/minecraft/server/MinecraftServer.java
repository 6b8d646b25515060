// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the integrated server, its start, ticks and stop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {

    /**
     * The game's barrier holds each listener until every listener has prepared; this one completes
     * at once, so with the inline executors in start each listener prepares and applies in turn.
     */
    private static final PreparableReloadListener.PreparationBarrier NO_WAIT = new PreparableReloadListener.PreparationBarrier() {
        @Override
        public <T> CompletableFuture<T> wait(T value) {
            return CompletableFuture.completedFuture(value);
        }
    };

    private final WorldSave save;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList(this);
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Commands commands = new Commands();
    private int tickCount;

    public MinecraftServer(WorldSave save) {
        this.save = save;
        this.overworld = new ServerLevel(this, save);
    }

    /** Registers the commands, announces the start and loads the data packs. */
    public void start() {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        AddReloadListenerEvent reload = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        ResourceManager resources = ResourceManager.fromClasspath();
        for (PreparableReloadListener listener : reload.getListeners()) {
            listener.reload(NO_WAIT, resources, ProfilerFiller.INACTIVE, ProfilerFiller.INACTIVE, Runnable::run, Runnable::run).join();
        }
    }

    /**
     * Only counts the tick, posts the Post tick event and broadcasts open menus' changes; the game
     * also posts the Pre event and ticks its levels.
     */
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (ServerPlayer player : playerList.getPlayers()) {
            if (player.containerMenu != null) player.containerMenu.broadcastChanges();
        }
    }

    /** Announces the stop, logs everyone out and saves the world. */
    public void stop() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) playerList.remove(player);
        overworld.save(save);
    }

    public ServerLevel overworld() { return overworld; }

    public PlayerList getPlayerList() { return playerList; }

    public GameProfileCache getProfileCache() { return profileCache; }

    public Commands getCommands() { return commands; }

    public int getTickCount() { return tickCount; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(null, this, new Vec3(0, 64, 0), 4);
    }

    /** The world on disk: what outlives one run of the server. */
    public static final class WorldSave {
        public final Map<String, CompoundTag> data = new HashMap<>();
        public final Map<BlockPos, BlockState> blocks = new HashMap<>();
        public final Map<BlockPos, CompoundTag> blockEntities = new HashMap<>();
    }
}
