/*
 * Draws a client-side shop: a scrollable list of trades from the menu, each with an item icon, a
 * name and a cost, above an output slot and the player's inventory. A cost shows green when the
 * menu's display balance covers it and red when it does not. renderBg draws the panel, the list
 * and the slot backgrounds, renderLabels adds the shop name and balance, and render puts tooltips
 * on top. The only mutable state is scrollOffset, which drawing, tooltip hit tests and clicks all
 * read. It is clamped in each background pass and changed by the mouse wheel. A left click on a
 * filled row sends that trade's index and the shift state to the server in a SelectTradePacket.
 */
package com.calvera.coinconverter.client;

import com.calvera.coinconverter.menu.ShopMenu;
import com.calvera.coinconverter.network.SelectTradePacket;
import com.calvera.coinconverter.shop.ShopTrade;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shop screen: trade list on top, player inventory on bottom.
 * The shop name and player's currency balance are shown in the header.
 *
 * Layout (220 × 248 px):
 *   y=  6  shop name + currency balance
 *   y= 20  trade list (5 visible rows × 20px)   → y 20..119
 *   y=120  output slot (x=196)
 *   y=150  divider
 *   y=154  inventory label
 *   y=162  player inventory rows 1-3
 *   y=220  hotbar
 */
public class ShopScreen extends AbstractContainerScreen<ShopMenu> {

    // ── GUI size ──────────────────────────────────────────────────────────
    private static final int GUI_WIDTH  = 220;
    /**
     * The base class uses imageWidth and imageHeight, set from these in the constructor, to center
     * the panel and derive leftPos and topPos.
     */
    private static final int GUI_HEIGHT = 248;

    // ── Layout constants ──────────────────────────────────────────────────
    private static final int LIST_X        = 8;
    private static final int LIST_Y        = 20;
    private static final int LIST_W        = 170;
    private static final int LIST_H        = 100;   // 5 rows × 20px
    private static final int ROW_H         = 20;
    /**
     * Integer division gives 100 / 20 = 5 rows, so a LIST_H that is not a multiple of ROW_H would
     * leave a partial strip unused.
     */
    private static final int VISIBLE_ROWS  = LIST_H / ROW_H;

    /**
     * The 30px gap below the list holds the output slot row at y=120 and its label, for 20 + 100 +
     * 30 = 150.
     */
    private static final int DIVIDER_Y     = LIST_Y + LIST_H + 30;   // 150

    // Inventory section: DIVIDER + 4px label gap
    private static final int INV_LABEL_Y   = DIVIDER_Y + 4;   // 154

    // ── Colors (ARGB) ─────────────────────────────────────────────────────
    private static final int COL_BG          = 0xFF1A1A1A;
    private static final int COL_BORDER      = 0xFF888888;
    private static final int COL_HEADER      = 0xFF222222;
    private static final int COL_ROW_NORMAL  = 0xFF2A2A2A;
    private static final int COL_ROW_HOVER   = 0xFF3A3A3A;
    private static final int COL_SLOT_BG     = 0xFF111111;
    private static final int COL_SLOT_BORDER = 0xFF555555;
    private static final int COL_GOLD        = 0xFFFFD700;
    private static final int COL_WHITE       = 0xFFFFFFFF;
    private static final int COL_GRAY        = 0xFF888888;
    private static final int COL_GREEN       = 0xFF55FF55;
    private static final int COL_RED         = 0xFFFF5555;

    // ── State ─────────────────────────────────────────────────────────────
    private int scrollOffset = 0;

    public ShopScreen(ShopMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth      = GUI_WIDTH;
        this.imageHeight     = GUI_HEIGHT;
        this.titleLabelX     = 6;
        this.titleLabelY     = 6;
        this.inventoryLabelX = 8;
        // Label positions are relative to the panel origin, because renderLabels draws in panel
        // space.
        this.inventoryLabelY = INV_LABEL_Y;
    }

    // ── Rendering ─────────────────────────────────────────────────────────

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // super.render draws the background, slots and labels first, so the tooltips below land on
        // top of them: the hovered slot's, then a hovered trade icon's.
        super.render(g, mouseX, mouseY, partialTick);
        renderTooltip(g, mouseX, mouseY);

        // Tooltip: hovering a trade's item icon shows the full display name
        List<ShopTrade> trades = menu.getTrades();
        // The hit test repeats renderTradeList's icon placement, so moving the icon there means
        // changing it here too.
        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int tradeIdx = scrollOffset + i;
            if (tradeIdx >= trades.size()) break;
            // Item icon is at leftPos + LIST_X + 2, topPos + LIST_Y + i*ROW_H + 2, size 16
            int iconX = leftPos + LIST_X + 2;
            int iconY = topPos  + LIST_Y + i * ROW_H + 2;
            if (mouseX >= iconX && mouseX < iconX + 16
                    && mouseY >= iconY && mouseY < iconY + 16) {
                ItemStack stack = resolveStack(trades.get(tradeIdx));
                // If the item id does not resolve to a registered item, the raw id string is shown
                // instead.
                String fullName = stack.isEmpty()
                        ? trades.get(tradeIdx).item()
                        : stack.getHoverName().getString();
                g.renderTooltip(font, Component.literal(fullName), mouseX, mouseY);
                // Stop after the first match, so at most one trade tooltip is drawn.
                break;
            }
        }
    }

    /**
     * Fills are painted in call order, so the border, background and header go first and the list
     * and slots are drawn over them.
     */
    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int ox = leftPos;
        int oy = topPos;

        // Outer border + background
        g.fill(ox - 1, oy - 1, ox + GUI_WIDTH + 1, oy + GUI_HEIGHT + 1, COL_BORDER);
        g.fill(ox, oy, ox + GUI_WIDTH, oy + GUI_HEIGHT, COL_BG);

        // Trade list area header strip
        g.fill(ox, oy, ox + GUI_WIDTH, oy + LIST_Y - 2, COL_HEADER);
        // Underline accent
        g.fill(ox + 2, oy + LIST_Y - 3, ox + GUI_WIDTH - 2, oy + LIST_Y - 2, COL_BORDER);

        // Trade list
        renderTradeList(g, ox, oy, mouseX, mouseY);

        // Output slot background
        renderOutputSlotBackground(g, ox, oy);

        // Inventory section divider + slot backgrounds
        renderInventorySection(g, ox, oy);
    }

    /**
     * Runs every frame and clamps scrollOffset before using it, so the offset stays in range even
     * if the trade list shrank since the last scroll.
     */
    private void renderTradeList(GuiGraphics g, int ox, int oy, int mouseX, int mouseY) {
        List<ShopTrade> trades = menu.getTrades();
        long balance = menu.getDisplayBalance();

        // List outer border + background
        g.fill(ox + LIST_X - 1, oy + LIST_Y - 1,
               ox + LIST_X + LIST_W + 1, oy + LIST_Y + LIST_H + 1, COL_BORDER);
        g.fill(ox + LIST_X, oy + LIST_Y,
               ox + LIST_X + LIST_W, oy + LIST_Y + LIST_H, COL_BG);

        // With 8 trades, maxScroll = 8 - 5 = 3; with 5 or fewer it is 0, which pins the offset at
        // the top.
        int maxScroll = Math.max(0, trades.size() - VISIBLE_ROWS);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        for (int i = 0; i < VISIBLE_ROWS; i++) {
            int tradeIdx = scrollOffset + i;
            if (tradeIdx >= trades.size()) break;

            ShopTrade trade = trades.get(tradeIdx);
            int rowX = ox + LIST_X;
            int rowY = oy + LIST_Y + i * ROW_H;

            boolean hovered   = mouseX >= rowX && mouseX < rowX + LIST_W
                             && mouseY >= rowY && mouseY < rowY + ROW_H;
            // Affordability only picks colors here; clicking an unaffordable row still sends the
            // packet.
            boolean canAfford = balance >= trade.cost();

            // Row background
            g.fill(rowX, rowY, rowX + LIST_W, rowY + ROW_H - 1,
                   hovered ? COL_ROW_HOVER : COL_ROW_NORMAL);

            // Item icon
            ItemStack stack = resolveStack(trade);
            if (!stack.isEmpty()) {
                g.renderItem(stack, rowX + 2, rowY + 2);
            }

            // Cost label (right-aligned)
            String costStr = trade.cost() + " ¤";
            // The cost is right-aligned 4px from the list edge, and its x also bounds the space
            // left for the name.
            int costX = rowX + LIST_W - font.width(costStr) - 4;
            g.drawString(font, costStr, costX, rowY + 6, canAfford ? COL_GREEN : COL_RED, false);

            // Item name (fills space between icon and cost)
            String name = stack.isEmpty() ? trade.item() : stack.getHoverName().getString();
            // The name starts 20px in (a 16px icon plus 2px padding on each side). For a 24px-wide
            // cost, costX = rowX + 142, so maxNameW = 142 - 20 - 4 = 118.
            int maxNameW = costX - (rowX + 20) - 4;
            if (font.width(name) > maxNameW) {
                // Trims the name to leave room for the ellipsis, so the total still fits in
                // maxNameW.
                name = font.plainSubstrByWidth(name, maxNameW - font.width("...")) + "...";
            }
            g.drawString(font, name, rowX + 20, rowY + 6, canAfford ? COL_WHITE : COL_GRAY, false);
        }

        // Scrollbar when list is long
        if (trades.size() > VISIBLE_ROWS) {
            // The thumb scales with the visible fraction, with a 10px minimum. For example, 8
            // trades give 100 * 5 / 8 = 62px.
            int thumbH = Math.max(10, LIST_H * VISIBLE_ROWS / trades.size());
            // This code only runs when there are more than 5 trades, so maxScroll is at least 1
            // and never a zero divisor. With offset 3 of max 3, thumbY = (100 - 62) * 3 / 3 = 38,
            // which puts the thumb's bottom at the list's bottom.
            int thumbY = (LIST_H - thumbH) * scrollOffset / maxScroll;
            // The track is 3px wide and starts 2px right of the list, at x = 180 relative to the
            // panel.
            int trackX = ox + LIST_X + LIST_W + 2;
            g.fill(trackX, oy + LIST_Y, trackX + 3, oy + LIST_Y + LIST_H, COL_SLOT_BG);
            g.fill(trackX, oy + LIST_Y + thumbY, trackX + 3, oy + LIST_Y + thumbY + thumbH, COL_GRAY);
        }
    }

    private void renderOutputSlotBackground(GuiGraphics g, int ox, int oy) {
        // 18×18 slot at (196, 120): 16×16 item area inset by 1px, with a 1px border
        int sx = ox + ShopMenu.OUTPUT_SLOT_X - 1;
        int sy = oy + ShopMenu.OUTPUT_SLOT_Y - 1;
        g.fill(sx - 1, sy - 1, sx + 19, sy + 19, COL_SLOT_BORDER);
        g.fill(sx, sy, sx + 18, sy + 18, COL_SLOT_BG);

        // Label below the slot
        String label = "Output";
        // The label is centered under the item's midpoint, 8px into the 16px item area.
        int lx = ox + ShopMenu.OUTPUT_SLOT_X + 8 - font.width(label) / 2;
        int ly = oy + ShopMenu.OUTPUT_SLOT_Y + 18;
        g.drawString(font, label, lx, ly, COL_GRAY, false);
    }

    private void renderInventorySection(GuiGraphics g, int ox, int oy) {
        // Divider line
        g.fill(ox + 2, oy + DIVIDER_Y, ox + GUI_WIDTH - 2, oy + DIVIDER_Y + 1, COL_BORDER);

        // Player inventory slot backgrounds: rows 1-3 at y=162, hotbar at y=220
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The 18px slot pitch from x=8, shifted by -1, puts each dark square one pixel
                // outside the item area of slots placed at the ShopMenu coordinates.
                int sx = ox + 8 + col * 18 - 1;
                int sy = oy + ShopMenu.INV_START_Y + row * 18 - 1;
                g.fill(sx, sy, sx + 18, sy + 18, COL_SLOT_BG);
            }
        }
        // Hotbar at Y=220
        for (int col = 0; col < 9; col++) {
            int sx = ox + 8 + col * 18 - 1;
            int sy = oy + ShopMenu.HOT_START_Y - 1;
            g.fill(sx, sy, sx + 18, sy + 18, COL_SLOT_BG);
        }
    }

    // ── Labels ────────────────────────────────────────────────────────────

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Shop name (top-left)
        g.drawString(font, menu.getShopName(), titleLabelX, titleLabelY, COL_GOLD, false);

        // Balance (top-right): "Bal: 1,234 ¤"
        long balance = menu.getDisplayBalance();
        // %,d inserts the default locale's grouping separators, for example 1234 becomes 1,234.
        String balText = "Bal: " + String.format("%,d", balance) + " ¤";
        // The balance is right-aligned 6px inside the panel, measured after formatting because
        // separators change the width.
        int bx = GUI_WIDTH - font.width(balText) - 6;
        g.drawString(font, balText, bx, titleLabelY, COL_GOLD, false);

        // "Inventory" label
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, COL_GRAY, false);
    }

    // ── Input ─────────────────────────────────────────────────────────────

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Uses the same bound as renderTradeList, so the wheel never pushes the offset past the
        // last full page.
        int maxScroll = Math.max(0, menu.getTrades().size() - VISIBLE_ROWS);
        // A positive scrollY (wheel up) moves toward the first trade. The event is consumed even
        // when the offset is already at a limit.
        if (scrollY > 0) scrollOffset = Math.max(0, scrollOffset - 1);
        else if (scrollY < 0) scrollOffset = Math.min(maxScroll, scrollOffset + 1);
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Converts the click to list-relative coordinates, so the row can be found by plain
            // division.
            int relX = (int) mouseX - (leftPos + LIST_X);
            int relY = (int) mouseY - (topPos  + LIST_Y);
            if (relX >= 0 && relX < LIST_W && relY >= 0 && relY < LIST_H) {
                // For example, relY 45 gives row 45 / 20 = 2, so with scrollOffset 3 the selected
                // trade is index 5.
                int tradeIdx = scrollOffset + (relY / ROW_H);
                // Clicks on empty rows below the last trade fall through to the default slot
                // handling.
                if (tradeIdx < menu.getTrades().size()) {
                    PacketDistributor.sendToServer(new SelectTradePacket(tradeIdx, hasShiftDown()));
                    return true;
                }
            }
        }
        // Right clicks and clicks outside the list reach the base container handling, which covers
        // the inventory and output slots.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private ItemStack resolveStack(ShopTrade trade) {
        // tryParse returns null for a malformed id, and that case maps to an empty stack just like
        // an unregistered id.
        ResourceLocation id = ResourceLocation.tryParse(trade.item());
        if (id == null) return ItemStack.EMPTY;
        Optional<Item> item = BuiltInRegistries.ITEM.getOptional(id);
        // The stack carries the trade's quantity, and its hover name is used by both the row label
        // and the tooltip.
        return item.map(it -> new ItemStack(it, trade.quantity())).orElse(ItemStack.EMPTY);
    }
}
