// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType: makes a menu from the data its opener sent.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {

    public static final MenuType<ChestMenu> GENERIC_9x4 =
            new MenuType<>((containerId, inventory, data) -> ChestMenu.fourRows(containerId, inventory));

    private final Factory<T> factory;

    public MenuType(Factory<T> factory) {
        this.factory = factory;
    }

    public T create(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data) {
        return factory.create(containerId, playerInventory, data);
    }

    @FunctionalInterface
    public interface Factory<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf data);
    }
}
