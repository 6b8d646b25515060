/*
 * Connects the coin, shop and bounty systems to server events. Config-backed data loads when the
 * server starts and is cleared when it stops, and the TOML handle is closed so the next start
 * reads the file again. Each data reload rebuilds the item value table through a reload listener.
 * Each login sends that table to the joining player and delivers the bounty rewards queued for
 * them. A periodic tick check rolls the bounty board when its saved data asks for it.
 */
package com.calvera.coinconverter;

import com.calvera.coinconverter.bounty.BountyBoardData;
import com.calvera.coinconverter.bounty.BountyConfig;
import com.calvera.coinconverter.bounty.BountyPendingData;
import com.calvera.coinconverter.command.BountyCommand;
import com.calvera.coinconverter.network.SyncItemValuesPacket;
import com.calvera.coinconverter.plush.PlushConfig;
import com.calvera.coinconverter.shop.ShopTrades;
import com.calvera.coinconverter.spin.SpinConfig;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = coinconverter.MODID)
public final class ReloadEvents {

    private ReloadEvents() {}

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        Path configDir = FMLPaths.CONFIGDIR.get();
        ShopTrades.load(configDir);
        BountyConfig.load(configDir);
        SpinConfig.load(configDir);
        PlushConfig.load(configDir);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        ShopTrades.clear();
        BountyConfig.clear();
        SpinConfig.clear();
        PlushConfig.clear();
        ConfigLoader.close();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Only ticks whose count is a multiple of 1200 go on to look up the board's saved data, so
        // most ticks return at once.
        if (server.getTickCount() % 1200 != 0) return; // check once per minute
        BountyBoardData boardData = BountyBoardData.get(server);
        if (!boardData.needsRoll()) return;
        BountyCommand.rollBoard(server, boardData, BountyConfig.getBounties());
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are handled, because both the value sync and the reward
        // delivery need the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Sent on every login, whether or not rewards are pending, so the client's value table
        // matches the server's from the start of the session.
        PacketDistributor.sendToPlayer(player, new SyncItemValuesPacket(ItemCoinValues.getEntries()));
        // Deliver any bounty rewards approved while the player was offline
        MinecraftServer server = player.getServer();
        if (server == null) return;
        BountyPendingData pending = BountyPendingData.get(server);
        List<BountyPendingData.PendingReward> rewards =
                pending.claimPendingRewards(player.getUUID());
        // The delivery message is sent only when at least one reward was claimed.
        if (rewards.isEmpty()) return;
        for (BountyPendingData.PendingReward reward : rewards) {
            ResourceLocation id = ResourceLocation.tryParse(reward.itemId());
            // A reward whose item id does not parse or is not registered is skipped without
            // notice, but the message below is still sent.
            if (id == null) continue;
            BuiltInRegistries.ITEM.getOptional(id).ifPresent(item -> {
                ItemStack stack = new ItemStack(item, reward.quantity());
                // addItem returns false when the stack does not fully fit, and whatever remains in
                // the stack is then dropped near the player.
                if (!player.addItem(stack)) player.drop(stack, false);
            });
        }
        player.sendSystemMessage(
                Component.literal("[Barbounty] Your approved bounty reward(s) have been delivered!")
                        .withStyle(s -> s.withColor(0xFFD700)));
    }

    @SubscribeEvent
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        event.addListener(new DataReloadListener());
    }

    private static final class DataReloadListener implements PreparableReloadListener {
        @Override
        public CompletableFuture<Void> reload(
                PreparationBarrier barrier,
                ResourceManager resourceManager,
                ProfilerFiller preparationsProfiler,
                ProfilerFiller reloadProfiler,
                Executor backgroundExecutor,
                Executor gameExecutor) {

            // Nothing is prepared in the background: the empty task only reaches the barrier. The
            // table is then rebuilt on the game executor after every listener has finished
            // preparing.
            return CompletableFuture.runAsync(() -> {}, backgroundExecutor)
                    .thenCompose(barrier::wait)
                    .thenRunAsync(() -> ItemCoinValues.load(resourceManager), gameExecutor);
        }
    }
}
