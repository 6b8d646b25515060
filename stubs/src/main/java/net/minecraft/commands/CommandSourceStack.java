// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command, from where.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {

    private final ServerPlayer player;
    private final MinecraftServer server;
    private final Vec3 position;
    private final int permissionLevel;

    /** player is null for the server console. */
    public CommandSourceStack(ServerPlayer player, MinecraftServer server, Vec3 position, int permissionLevel) {
        this.player = player;
        this.server = server;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer getPlayer() { return player; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public MinecraftServer getServer() { return server; }

    public Vec3 getPosition() { return position; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored here; in Minecraft it also lets the message reach operators and
        // the server log.
        send(message.get().getString());
    }

    public void sendFailure(Component message) {
        // Adds a plain "error: " prefix here, where Minecraft sends the failure message coloured
        // red.
        send("error: " + message.getString());
    }

    private void send(String text) {
        if (player != null) {
            player.sendSystemMessage(Component.literal(text));
        } else {
            System.out.println("[Server] " + text.replaceAll("\u00a7.", ""));
        }
    }
}
