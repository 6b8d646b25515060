// Stand-in for Minecraft's net.minecraft.server.players.PlayerList: who is online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) return player;
        }
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getScoreboardName().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    /** The first player to join is the client's own. */
    public void placeNewPlayer(ServerPlayer player) {
        player.setLevel(server.overworld());
        players.add(player);
        server.getProfileCache().add(player.getGameProfile());
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            minecraft.player = player;
            minecraft.level = server.overworld();
        }
        // The game broadcasts a join message to all players; this only prints to standard output.
        System.out.println(player.getScoreboardName() + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.closeContainer();
        players.remove(player);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == player) {
            minecraft.setScreen(null);
            minecraft.player = null;
        }
        System.out.println(player.getScoreboardName() + " left the game");
    }

    /**
     * overlay is ignored here; the game shows overlay messages above the hotbar, not in chat.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer player : players) player.sendSystemMessage(message);
    }
}
