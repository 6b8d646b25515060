package com.calvera.coinconverter.menu;

import com.calvera.coinconverter.compat.NumismaticsBankAccess;
import com.calvera.coinconverter.registry.ModMenuTypes;
import com.calvera.coinconverter.shop.ShopTrade;
import com.calvera.coinconverter.shop.ShopTrades;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Shop menu with one output slot (menu slot 0), then 27 main inventory slots (1 to 27) and 9
 * hotbar slots (28 to 36). The pending stack is paid for only when it is taken from the output
 * slot.
 */
public class ShopMenu extends AbstractContainerMenu {
    // Output slot position in screen-relative coords.
    public static final int OUTPUT_SLOT_X = 196;
    public static final int OUTPUT_SLOT_Y = 120;
    public static final int INV_START_Y = OUTPUT_SLOT_Y + 42; // main inventory (3 rows)
    /**
     * Three rows of 18 px is 54, plus a 4 px gap before the hotbar.
     */
    public static final int HOT_START_Y = INV_START_Y + 58;   // hotbar

    private final List<ShopTrade> trades;
    private final String shopName;

    // Player collects purchases from this container by taking from slot 0.
    private final SimpleContainer outputContainer = new SimpleContainer(1);

    private final ContainerData data;

    // State for the pending (uncollected) trade
    private int pendingTradeIndex = -1;
    private long pendingCost = 0L;

    /** Client side constructor. */
    public ShopMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        super(ModMenuTypes.SHOP.get(), containerId);
        this.shopName = buf.readUtf();
        int count = buf.readVarInt();
        List<ShopTrade> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(new ShopTrade(buf.readUtf(), buf.readVarInt(), buf.readVarInt()));
        }
        this.trades = List.copyOf(list);
        // 2 slots: [0]=balance low 15 bits, [1]=balance high 15 bits.
        // 15 bits keeps values under Short.MAX_VALUE so they survive network sync as shorts.
        this.data = new SimpleContainerData(2);
        init(playerInventory);
    }

    /** Server side constructor. */
    public ShopMenu(int containerId, Inventory playerInventory, ShopTrades.ShopDefinition shopDef) {
        super(ModMenuTypes.SHOP.get(), containerId);
        this.shopName = shopDef.displayName();
        this.trades = shopDef.trades();
        this.data = new SimpleContainerData(2);
        init(playerInventory);
        setBalanceData(NumismaticsBankAccess.getPlayerBalance(playerInventory.player));
    }

    private void init(Inventory playerInventory) {
        // Slot 0: output slot — player can only take, not place. Collecting triggers purchase.
        this.addSlot(new Slot(outputContainer, 0, OUTPUT_SLOT_X, OUTPUT_SLOT_Y) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            @Override public boolean mayPickup(Player player) {
                // Balance is checked again at pickup, because it may have dropped since the trade
                // was selected.
                if (pendingTradeIndex >= 0
                        && NumismaticsBankAccess.getPlayerBalance(player) < pendingCost) {
                    return false;
                }
                return super.mayPickup(player);
            }
            @Override public void onTake(Player player, ItemStack stack) {
                if (pendingTradeIndex >= 0) {
                    // The charge happens here, not when selecting. The balance sent to the client
                    // is read after the deduction.
                    NumismaticsBankAccess.deductPlayerBalance(player, pendingCost);
                    pendingTradeIndex = -1;
                    pendingCost = 0L;
                    setBalanceData(NumismaticsBankAccess.getPlayerBalance(player));
                    broadcastChanges();
                }
                super.onTake(player, stack);
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 are the main rows and 0 to 8 the hotbar.
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        8 + col * 18, INV_START_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, HOT_START_Y));
        }

        this.addDataSlots(data);
    }

    public void selectTrade(int index, boolean shift, Player player) {
        if (index < 0 || index >= trades.size()) return;
        ShopTrade trade = trades.get(index);
        // A quantity of 0 or less counts as 1.
        int unitQty = Math.max(1, trade.quantity());
        long unitCost = trade.cost();
        long balance = NumismaticsBankAccess.getPlayerBalance(player);

        // Use an actual ItemStack to get the definitive vanilla/mod max stack size (e.g., 16 for ender pearls)
        ItemStack sample = resolveItemStack(trade, 1);
        int itemMaxStack = sample.isEmpty() ? 64 : sample.getMaxStackSize();

        int newQty;
        long newCost;

        if (shift) {
            // Shift = buy as many as possible; a free trade is bounded by the stack size alone
            int maxUnits = (int) Math.min(unitCost == 0 ? Long.MAX_VALUE : balance / unitCost,
                    (long) itemMaxStack / unitQty);
            if (maxUnits < 1) return;
            newQty = maxUnits * unitQty;
            newCost = (long) maxUnits * unitCost;
        } else {
            // Normal click on same trade: add one more unit
            if (index == pendingTradeIndex && !outputContainer.getItem(0).isEmpty()) {
                int currentQty = outputContainer.getItem(0).getCount();
                newQty = currentQty + unitQty;
                if (newQty > itemMaxStack) return; // at vanilla cap
                // The output always holds whole units, so with unitQty 4 a count of 8 becomes 12,
                // which is 3 units.
                int newUnits = newQty / unitQty;
                newCost = (long) newUnits * unitCost;
                if (balance < newCost) return; // can't afford more
            } else {
                // New trade (or switching trades): start at 1 unit
                if (balance < unitCost) return;
                newQty = unitQty;
                newCost = unitCost;
            }
        }

        ItemStack newStack = resolveItemStack(trade, newQty);
        // An unparsable or unregistered item id leaves the pending state unchanged.
        if (newStack.isEmpty()) return;

        pendingTradeIndex = index;
        pendingCost = newCost;
        // This replaces any earlier uncollected stack, which was never paid for.
        outputContainer.setItem(0, newStack);
        // Push current balance to client display slots
        setBalanceData(balance);
        broadcastChanges();
    }

    private ItemStack resolveItemStack(ShopTrade trade, int quantity) {
        ResourceLocation itemId = ResourceLocation.tryParse(trade.item());
        if (itemId == null) return ItemStack.EMPTY;
        return BuiltInRegistries.ITEM.getOptional(itemId)
                .map(item -> new ItemStack(item, quantity))
                .orElse(ItemStack.EMPTY);
    }

    /** Stores balance as two 15 bit ints so values above Short.MAX_VALUE survive network sync. */
    private void setBalanceData(long balance) {
        // The clamp to 2^30 - 1 (1,073,741,823) fits in two 15-bit halves. Example: 40000 splits
        // into low 7232 and high 1.
        int b = (int) Math.min(balance, Integer.MAX_VALUE >> 1);
        this.data.set(0, b & 0x7FFF);
        this.data.set(1, (b >> 15) & 0x7FFF);
    }

    public long getDisplayBalance() {
        // Rebuilds the clamped value, so the display never exceeds 2^30 - 1.
        return (long) this.data.get(1) << 15 | this.data.get(0);
    }

    public List<ShopTrade> getTrades() { return this.trades; }
    public String getShopName() { return this.shopName; }

    // Shift+click on the output slot collects the purchase into the inventory; other slots do nothing.
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index != 0) return ItemStack.EMPTY;
        Slot slot = this.slots.get(0);
        // mayPickup is honoured here too, so shift-clicking cannot bypass the balance check.
        if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack result = stack.copy();
        // Charge first, while the output still holds the stack.
        slot.onTake(player, stack);
        slot.set(ItemStack.EMPTY);
        // With reverse set, the hotbar slots at the end are filled first.
        moveItemStackTo(result, 1, this.slots.size(), true);
        if (!result.isEmpty()) player.drop(result, false);       // Cover any overflow that didn't fit
        return result;
    }

    @Override public boolean stillValid(Player player) { return true; }

    // Discard any uncollected (unpaid) output when the player closes the screen.
    @Override
    public void removed(Player player) {
        super.removed(player);
        // The uncollected stack is dropped without charge. Resetting the index makes the leftover
        // pendingCost irrelevant.
        outputContainer.setItem(0, ItemStack.EMPTY);
        pendingTradeIndex = -1;
    }
}
