package com.calvera.coinconverter.menu;

import com.calvera.coinconverter.registry.ModMenuTypes;
import com.calvera.coinconverter.spin.SpinConfig;
import com.calvera.coinconverter.spin.SpinSymbol;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Slot machine menu. It has no slots; it only carries the item id of each reel symbol, in
 * SpinConfig order, so reel indices from the server resolve to the same items on the client.
 */
public class SpinMenu extends AbstractContainerMenu {

    private final List<String> symbolItemIds;

    /** Client side constructor — reads the symbol count, then that many item ids, as SpinCommand writes them. */
    public SpinMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        super(ModMenuTypes.SPIN.get(), containerId);
        int count = buf.readVarInt();
        List<String> ids = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ids.add(buf.readUtf());
        }
        this.symbolItemIds = List.copyOf(ids);
    }

    /** Server side constructor */
    public SpinMenu(int containerId, Inventory playerInventory) {
        super(ModMenuTypes.SPIN.get(), containerId);
        this.symbolItemIds = SpinConfig.getSymbols().stream().map(SpinSymbol::itemId).toList();
    }

    public List<String> getSymbolItemIds() {
        return this.symbolItemIds;
    }

    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    @Override public boolean stillValid(Player player) { return true; }
}
