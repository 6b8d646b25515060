/*
 * Backs the bounty board screen. Each side builds the same fixed-size list of board slots: the
 * server from the live board, the client from the open-screen buffer. A synced int array holds the
 * active slot index at position 0 and one occupied flag per slot after it. Server code changes
 * those ints through updateActiveBountyIndex and clearSlot, which broadcast at once, and the
 * client reads them through getActiveBountyIndex and isSlotOccupied. Static helpers keep the
 * active and hidden bounty ids in the player's persistent NBT.
 */
package com.calvera.coinconverter.menu;

import com.calvera.coinconverter.bounty.BountyBoardData;
import com.calvera.coinconverter.bounty.BountyConfig;
import com.calvera.coinconverter.bounty.BountyData;
import com.calvera.coinconverter.registry.ModMenuTypes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public class BountyMenu extends AbstractContainerMenu {

    /**
     * Keys inside the player's persistent data; the active key holds one id string, the hidden key
     * a list of id strings.
     */
    private static final String NBT_ACTIVE = "coinconverter:active_bounty";
    private static final String NBT_HIDDEN = "coinconverter:hidden_bounties";

    private final List<BountyData> slots;
    private final int spinnerTokenCount;
    private final int spinnerTokenChance;
    /**
     * Layout is index 0 for the active slot index, then index 1 + i for slot i, holding 1 if
     * filled and 0 if empty.
     */
    private final ContainerData data;

    /** Client side constructor — reads the board slots from the network buffer. */
    public BountyMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        super(ModMenuTypes.BOUNTY.get(), containerId);
        List<BountyData> list = new ArrayList<>(BountyBoardData.NUM_SLOTS);
        for (int i = 0; i < BountyBoardData.NUM_SLOTS; i++) {
            // Each slot starts with a presence boolean; a present bounty is read as three strings,
            // a varint, a string and a varint, in that order.
            if (buf.readBoolean()) {
                list.add(new BountyData(
                        buf.readUtf(), buf.readUtf(), buf.readUtf(),
                        buf.readVarInt(), buf.readUtf(), buf.readVarInt()
                ));
            } else {
                list.add(BountyBoardData.emptySentinel());
            }
        }
        this.slots = List.copyOf(list);
        this.data = new SimpleContainerData(1 + BountyBoardData.NUM_SLOTS);
        // The wire value is the index plus one, so 0 decodes to -1 (no active bounty) and 3
        // decodes to slot 2.
        this.data.set(0, buf.readVarInt() - 1);
        for (int i = 0; i < BountyBoardData.NUM_SLOTS; i++) {
            // A slot counts as occupied only when its bounty id is non-empty.
            this.data.set(1 + i, slots.get(i).id().isEmpty() ? 0 : 1);
        }
        addDataSlots(this.data);
        // Spinner values come after the board and the active index, so the buffer must carry them
        // last.
        this.spinnerTokenCount = buf.readVarInt();
        this.spinnerTokenChance = buf.readVarInt();
    }

    /** Server side constructor */
    public BountyMenu(int containerId, Inventory playerInventory, List<BountyData> boardSlots, int activeBountyIndex) {
        super(ModMenuTypes.BOUNTY.get(), containerId);
        // A shorter list is padded with empty sentinels and a longer one is cut to NUM_SLOTS, so
        // both constructors yield the same slot count.
        List<BountyData> list = new ArrayList<>(boardSlots);
        while (list.size() < BountyBoardData.NUM_SLOTS) {
            list.add(BountyBoardData.emptySentinel());
        }
        this.slots = List.copyOf(list.subList(0, BountyBoardData.NUM_SLOTS));
        this.data = new SimpleContainerData(1 + BountyBoardData.NUM_SLOTS);
        this.data.set(0, activeBountyIndex);
        for (int i = 0; i < BountyBoardData.NUM_SLOTS; i++) {
            this.data.set(1 + i, slots.get(i).id().isEmpty() ? 0 : 1);
        }
        addDataSlots(this.data);
        this.spinnerTokenCount = BountyConfig.getSpinnerTokenCount();
        this.spinnerTokenChance = BountyConfig.getSpinnerTokenChance();
    }

    // ── NBT helpers ───────────────────────────────────────────────────────────

    public static String getActiveBountyId(Player player) {
        CompoundTag tag = player.getPersistentData();
        // A player who never took a bounty gets an empty string rather than null.
        return tag.contains(NBT_ACTIVE) ? tag.getString(NBT_ACTIVE) : "";
    }

    public static void setActiveBountyId(Player player, String id) {
        player.getPersistentData().putString(NBT_ACTIVE, id);
    }

    public static void clearActiveBounty(Player player) {
        player.getPersistentData().remove(NBT_ACTIVE);
    }

    /** Matches the player's stored bounty id to a board slot. Returns -1 if not found. */
    public static int findActiveBountyIndex(Player player, List<BountyData> boardSlots) {
        String activeId = getActiveBountyId(player);
        // An empty id never matches a slot; otherwise the first slot whose id matches wins.
        if (activeId.isEmpty()) return -1;
        for (int i = 0; i < boardSlots.size(); i++) {
            if (boardSlots.get(i).id().equals(activeId)) return i;
        }
        return -1;
    }

    public static Set<String> getHiddenBounties(Player player) {
        CompoundTag tag = player.getPersistentData();
        // Each call builds a new set, so repeated ids stored in the NBT list collapse to one
        // entry.
        Set<String> result = new HashSet<>();
        if (!tag.contains(NBT_HIDDEN)) return result;
        ListTag list = tag.getList(NBT_HIDDEN, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) result.add(list.getString(i));
        return result;
    }

    public static void addHiddenBounty(Player player, String bountyId) {
        CompoundTag tag = player.getPersistentData();
        ListTag list = tag.contains(NBT_HIDDEN) ? tag.getList(NBT_HIDDEN, Tag.TAG_STRING) : new ListTag();
        // The id is appended without a duplicate check; putting the list back stores a newly
        // created list, which is not yet attached to the tag.
        list.add(StringTag.valueOf(bountyId));
        tag.put(NBT_HIDDEN, list);
    }

    public static void clearHiddenBounties(Player player) {
        player.getPersistentData().remove(NBT_HIDDEN);
    }

    // ── Slot / button helpers ─────────────────────────────────────────────────

    /**
     * Updates the active slot index and syncs it to the client immediately.
     */
    public void updateActiveBountyIndex(int index) {
        this.data.set(0, index);
        this.broadcastChanges();
    }

    /** Marks a board slot as empty and syncs it to the client. */
    public void clearSlot(int slotIndex) {
        if (slotIndex >= 0 && slotIndex < BountyBoardData.NUM_SLOTS) {
            // Only the occupied flag changes; getSlots still returns the old bounty for this slot,
            // so callers must check isSlotOccupied.
            this.data.set(1 + slotIndex, 0);
            this.broadcastChanges();
        }
    }

    /**
     * Current active board slot index (synced from server to client).
     * -1 means no active bounty.
     */
    public int getActiveBountyIndex() {
        return this.data.get(0);
    }

    /** Whether a board slot is still filled (has a real bounty). */
    public boolean isSlotOccupied(int i) {
        return this.data.get(1 + i) != 0;
    }

    public List<BountyData> getSlots() {
        return this.slots;
    }

    public int getSpinnerTokenCount() {
        return this.spinnerTokenCount;
    }

    public int getSpinnerTokenChance() {
        return this.spinnerTokenChance;
    }

    /**
     * The menu has no item slots, so shift-clicking moves nothing.
     */
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
    @Override public boolean stillValid(Player player) { return true; }
}
