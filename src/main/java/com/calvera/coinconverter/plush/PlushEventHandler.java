/*
 * Ties a player's plush item to server events, reading and changing the item's PVP state only
 * through JmbPlushItem's static helpers. Login resumes an active session and logout freezes it. A
 * death freezes and deactivates the victim's plush and may pay the killer, and picking up any item
 * starts a session on an inactive plush. Kill payouts use PlushConfig's reward and
 * PlushSavedData's per-victim cooldown. Each handler looks only at the first plush findPlush
 * returns.
 */
package com.calvera.coinconverter.plush;

import com.calvera.coinconverter.coinconverter;
import com.calvera.coinconverter.item.JmbPlushItem;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = coinconverter.MODID)
public final class PlushEventHandler {

    private PlushEventHandler() {}

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        findPlush(player).ifPresent(stack -> {
            // A PVP plush that is not active stays idle here until onItemPickup starts it.
            if (JmbPlushItem.getMode(stack) == JmbPlushItem.MODE_PVP && JmbPlushItem.isPvpActive(stack)) {
                JmbPlushItem.startPvpSession(stack);
            }
        });
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        findPlush(player).ifPresent(stack -> {
            // Unlike onLogin, this does not check isPvpActive, so every PVP-mode plush is frozen.
            if (JmbPlushItem.getMode(stack) == JmbPlushItem.MODE_PVP) {
                JmbPlushItem.freezePvpSession(stack);
            }
        });
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Victim death: freeze the session and deactivate the plush
        if (event.getEntity() instanceof ServerPlayer dying) {
            findPlush(dying).ifPresent(stack -> {
                if (JmbPlushItem.getMode(stack) == JmbPlushItem.MODE_PVP) {
                    JmbPlushItem.freezePvpSession(stack);
                    // Clearing the flag means the next holder's pickup reaches onItemPickup, which
                    // starts a fresh session for the inactive plush.
                    JmbPlushItem.setPvpActive(stack, false);
                    MinecraftServer server = dying.getServer();
                    if (server != null) {
                        server.getPlayerList().broadcastSystemMessage(
                            Component.literal("§6[JMB Plush]§r " + dying.getName().getString() +
                                " dropped the plush! It's up for grabs!"), false);
                    }
                }
            });
        }

        // Killer: award or skip coins
        if (event.getEntity() instanceof ServerPlayer && event.getSource().getEntity() instanceof ServerPlayer killer) {
            // Only a player killed by a holder of an active PVP-mode plush is checked. The cooldown
            // is keyed by the victim's UUID.
            findPlush(killer).ifPresent(stack -> {
                // Both checks read the killer's plush, so a plush in another mode or an inactive
                // one earns nothing and sends no message.
                if (JmbPlushItem.getMode(stack) != JmbPlushItem.MODE_PVP) return;
                if (!JmbPlushItem.isPvpActive(stack)) return;

                MinecraftServer server = killer.getServer();
                if (server == null) return;
                PlushSavedData data = PlushSavedData.get(server);
                UUID victim = event.getEntity().getUUID();
                // With the default 60-minute cooldown, a second kill of the same victim 30 minutes
                // after the first takes the else branch, and a kill at 60 minutes or later pays
                // again.
                if (data.canKillForCoins(victim)) {
                    long reward = PlushConfig.PVP_KILL_REWARD;
                    JmbPlushItem.addPvpCoins(stack, reward);
                    // Only a paid kill is recorded, so a kill during the cooldown does not restart
                    // the timer.
                    data.recordKill(victim);
                    killer.sendSystemMessage(
                        Component.literal("§6[JMB Plush]§r +" + String.format("%,d", reward) + " coins for the kill!")
                            .withStyle(ChatFormatting.GOLD));
                } else {
                    killer.sendSystemMessage(
                        Component.literal("§6[JMB Plush]§r This target is on cooldown (1 hour).")
                            .withStyle(ChatFormatting.GRAY));
                }
            });
        }
    }

    @SubscribeEvent
    public static void onItemPickup(ItemEntityPickupEvent.Post event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        Optional<ItemStack> plushOpt = findPlush(player);
        if (plushOpt.isEmpty()) return;
        ItemStack plushStack = plushOpt.get();
        if (JmbPlushItem.getMode(plushStack) != JmbPlushItem.MODE_PVP) return;
        // Runs after any item is picked up. An inactive PVP-mode plush anywhere in the inventory is
        // activated, including when the picked-up item is the plush itself.
        if (JmbPlushItem.isPvpActive(plushStack)) return;
        JmbPlushItem.startPvpSession(plushStack);
        MinecraftServer server = player.getServer();
        if (server != null) {
            server.getPlayerList().broadcastSystemMessage(
                Component.literal("§6[JMB Plush]§r " + player.getName().getString() + " picked up the plush!"), false);
        }
    }

    /**
     * Scans slots in index order and returns the first plush, so with two plushes only the lower
     * slot is ever read or changed. The returned stack is the live inventory stack, so the
     * JmbPlushItem helpers change the item the player actually holds.
     */
    private static Optional<ItemStack> findPlush(Player player) {
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.getItem() instanceof JmbPlushItem) return Optional.of(s);
        }
        return Optional.empty();
    }
}
