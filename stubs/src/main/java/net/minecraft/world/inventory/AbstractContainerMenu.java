// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: slots, data slots, clicks, and the sync to the client's copy.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {

    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    /** The client's copy of this server menu, which broadcastChanges keeps up to date. */
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    public ItemStack getCarried() { return carried; }

    public void setRemote(AbstractContainerMenu remote) { this.remote = remote; }

    /** Copies slot stacks, data slots and the carried stack to the client's menu. */
    public void broadcastChanges() {
        // The stub writes straight into a linked client menu object, while Minecraft sends the
        // changes as packets through the menu's synchronizer.
        if (remote == null) return;
        for (int i = 0; i < slots.size() && i < remote.slots.size(); i++) {
            Slot slot = slots.get(i);
            Slot remoteSlot = remote.slots.get(i);
            // A container both sides share, such as the player's inventory, is already in step.
            if (remoteSlot.container != slot.container) remoteSlot.set(slot.getItem().copy());
        }
        for (int i = 0; i < dataSlots.size() && i < remote.dataSlots.size(); i++) {
            ContainerData data = dataSlots.get(i);
            for (int j = 0; j < data.getCount(); j++) remote.dataSlots.get(i).set(j, data.get(j));
        }
        remote.carried = carried.copy();
    }

    /** A click on a slot: pick up, place, merge or swap with the carried stack, or move it elsewhere. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // A slot id outside the list does nothing in this stub, while Minecraft treats -999 as a
        // click outside the window and throws the carried stack.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        // This stub handles only PICKUP and QUICK_MOVE and calls quickMoveStack once. Minecraft
        // repeats the call while it keeps returning the item still in the slot.
        if (clickType == ClickType.QUICK_MOVE) {
            if (slot.mayPickup(player)) quickMoveStack(player, slotId);
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty() && slot.mayPickup(player)) {
                ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
                carried = taken;
                slot.onTake(player, taken);
            }
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty()) {
                slot.set(carried.split(Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried))));
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int moved = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(inSlot) - inSlot.getCount());
                if (moved > 0) {
                    carried.shrink(moved);
                    inSlot.grow(moved);
                }
            } else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.set(carried);
                carried = inSlot;
            }
        } else if (ItemStack.isSameItemSameComponents(inSlot, carried) && slot.mayPickup(player)
                && carried.getCount() + inSlot.getCount() <= carried.getMaxStackSize()) {
            ItemStack taken = slot.remove(inSlot.getCount());
            carried.grow(taken.getCount());
            slot.onTake(player, taken);
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
        slot.setChanged();
    }

    /** Moves the stack into slots start..end-1, topping up like stacks before filling empty ones. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack target = slot.getItem();
                if (pass == 0 && !target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack)) {
                    int count = Math.min(stack.getCount(), slot.getMaxStackSize(target) - target.getCount());
                    if (count > 0) {
                        target.grow(count);
                        stack.shrink(count);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && target.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(slot.getMaxStackSize(stack)));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** Called when the menu closes; a carried stack goes back to the inventory. */
    public void removed(Player player) {
        if (!carried.isEmpty() && !player.addItem(carried)) player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }
}
