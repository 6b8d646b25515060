// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer; in this one-process game the client shares this object.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {

    private int containerCounter;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
        setPos(0.5, 64, 0.5);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> {});
    }

    /**
     * Opens the server menu, and the client's copy made by the menu type from the extra data, with
     * the screen registered for that type when this is the client's player.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, getInventory(), buf);
        menu.setRemote(clientMenu);
        containerMenu = menu;
        menu.broadcastChanges();
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == this) {
            minecraft.setScreen(MenuScreens.create(clientMenu, getInventory(), provider.getDisplayName()));
        }
        return OptionalInt.of(containerCounter);
    }

    /** Closes the menu here and the screen on the client. */
    @Override
    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        containerMenu = null;
        if (menu != null) menu.removed(this);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == this && minecraft.screen instanceof AbstractContainerScreen<?>) {
            minecraft.setScreen(null);
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, getServer(), new Vec3(getX(), getY(), getZ()),
                hasPermissions(4) ? 4 : hasPermissions(2) ? 2 : 0);
    }
}
