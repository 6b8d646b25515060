/*
 * Keeps a 36-slot inventory that is saved with the world and opens as a four-row chest menu, whose
 * 4×9 grid matches the slot count. Closing the menu on the server triggers the sale in stopOpen.
 * Each valued slot is emptied and its value added to a total. The total is then paid through
 * NumismaticsCoinHelper, announced by a sound to everyone nearby, and sent to the closing player
 * in a ShippingBinSellPacket.
 */
package com.calvera.coinconverter.block.entity;

import com.calvera.coinconverter.ItemCoinValues;
import com.calvera.coinconverter.network.ShippingBinSellPacket;
import com.calvera.coinconverter.registry.ModBlockEntities;
import com.calvera.coinconverter.registry.ModSounds;
import com.calvera.coinconverter.spin.NumismaticsCoinHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shipping bin storage: 36 slots shown as a 4-row chest. When a player closes the bin, every
 * stack with a coin value is sold and the player is paid in Numismatics coins; stacks without a
 * value stay in the bin.
 */
public class ShippingBinBlockEntity extends BaseContainerBlockEntity {

    /**
     * This size sets getContainerSize, which both the menu and loadAdditional read; 36 fills
     * ChestMenu.fourRows exactly.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);

    public ShippingBinBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SHIPPING_BIN.get(), pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return Component.literal("Shipping Bin");
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return ChestMenu.fourRows(containerId, inventory, this);
    }

    /**
     * Sells on the server when the closing player is a server player. With nothing of value, no
     * coins, sound or toast follow.
     */
    @Override
    public void stopOpen(Player player) {
        super.stopOpen(player);
        // Only the server pays. A client copy of the entity returns here, as does any player that
        // is not a ServerPlayer.
        if (level == null || level.isClientSide || !(player instanceof ServerPlayer serverPlayer)) return;

        int total = 0;
        for (int i = 0; i < items.size(); i++) {
            // Each slot adds the value ItemCoinValues gives the whole stack; a slot worth 0 keeps
            // its stack untouched.
            int value = ItemCoinValues.getValue(items.get(i));
            if (value > 0) {
                total += value;
                items.set(i, ItemStack.EMPTY);
            }
        }
        if (total == 0) return;

        // Marks the entity changed so the emptied slots are written out with the world.
        setChanged();
        NumismaticsCoinHelper.giveCoins(serverPlayer, total);
        // A null player plays the sound for everyone nearby, the closing player included.
        level.playSound(null, worldPosition, ModSounds.SHIPPING_BIN_SELL.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        PacketDistributor.sendToPlayer(serverPlayer, new ShippingBinSellPacket(total));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Starts from a fresh list of empty slots because loadAllItems only fills the slots found
        // in the tag, so slots the tag lacks end up empty instead of keeping old stacks.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items, registries);
    }
}
