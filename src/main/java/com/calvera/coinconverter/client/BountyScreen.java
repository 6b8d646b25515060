package com.calvera.coinconverter.client;

import com.calvera.coinconverter.bounty.BountyBoardData;
import com.calvera.coinconverter.bounty.BountyData;
import com.calvera.coinconverter.menu.BountyMenu;
import com.calvera.coinconverter.network.AcceptBountyPacket;
import com.calvera.coinconverter.network.CompleteBountyPacket;
import com.calvera.coinconverter.registry.ModItems;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Two-panel GUI for selecting and managing bounties.
 *
 * LEFT PANEL      — 2×2 bounty grid
 * RIGHT PANEL     — selected-bounty detail + Accept / Complete button
 *
 * ── Constants at a glance ─────────────────────────────────────────────────────
 *
 *  GUI_W / GUI_H         Overall GUI dimensions in pixels
 *  GRID_X / GRID_Y       Top-left corner of the 2×2 grid (relative to GUI origin)
 *  CELL_W / CELL_H       Size of each bounty slot cell in the grid
 *  CELL_GAP              Pixel gap between cells
 *  CELL_NAME_Y           Vertical offset of the bounty name from the top of its cell
 *  CELL_STAR_Y           Vertical offset of the difficulty stars from the top of its cell
 *  CELL_ICON_Y           Vertical offset of the reward item icon from the top of its cell
 *  CELL_ACTIVE_Y         Vertical offset of the "Active" label from the top of its cell
 *  SEP_X                 X coordinate of the vertical separator between panels
 *  RIGHT_X / RIGHT_W     X start and width of the right detail panel content area
 *  RP_*_Y                Y offsets (relative to GUI origin) for right-panel elements
 *  RP_MAX_LINES          Max description lines shown before truncating with "..."
 *  RP_BONUS_Y            Y offset for the optional spinner-token bonus row
 *                        (hidden unless token count and chance are both > 0)
 *  RP_SPIN_ICON_Y        Y offset of the spinner token icon in the bonus row
 *  BTN_Y / BTN_W / BTN_H Position and size of the Accept / Complete button
 *
 * ── Layout (content area is GUI_W × GUI_H = 340 × 258 px) ───────────────────
 *
 *   y=0   ┌─────────────────────────────────────────────┐
 *   y=5   │  "Barbounty" (title, gold)                  │
 *   y=16  │  "Next roll: HH:MM:SS" (countdown, gray)    │
 *         ├─────────────────────────────────────────────┤
 *   y=30  │ ┌──── grid (2×2) ───┐│ ┌── detail panel ──┐ │
 *         │ │ Bounty 1  Bounty 2 ││ │ Title           │ │
 *         │ │ Bounty 3  Bounty 4 ││ │ ─────────────   │ │
 *         │ └───────────────────┘│ │ Description     │ │
 *         │                      │ │ ...             │ │
 *         │                      │ │─────────────────│ │
 *   y=232 │                      │ │ [Accept/Complete]│ │
 *   y=258 └─────────────────────────────────────────────┘
 *
 * ── How panel selection works ─────────────────────────────────────────────────
 *
 *   • Clicking a filled grid slot selects it and shows its details in the
 *     right panel. The selected slot is highlighted in the grid.
 *   • The active bounty (if any) auto-selects when the screen opens.
 *   • The right-panel button label and action depend on selection state:
 *       – Selected IS active  → "Complete"  (sends CompleteBountyPacket)
 *       – No active bounty    → "Accept"    (sends AcceptBountyPacket)
 *       – Active is elsewhere → "Accept"    (disabled/grayed)
 *
 * ── Other notes ───────────────────────────────────────────────────────────────
 *
 *   • AbstractContainerScreen.renderBg() is abstract — all content is drawn here.
 *   • Override renderLabels() to add custom labels (our title/timer go there).
 *   • The countdown targets the next noon in the America/New_York time zone.
 *   • Spinner token icon uses ModItems.SPINNER_TOKEN.
 */
public class BountyScreen extends AbstractContainerScreen<BountyMenu> {

    // ── Overall ───────────────────────────────────────────────────────────────
    private static final int GUI_W = 340;
    /**
     * Grid bottom is GRID_Y + 2 * CELL_H + CELL_GAP = 30 + 204 = 234, and the separator stops at
     * GUI_H - 8 = 250, so both fit inside this height.
     */
    private static final int GUI_H = 258;

    // ── Grid (left panel) ─────────────────────────────────────────────────────
    private static final int GRID_X    = 8;   // left edge of grid, relative to leftPos
    /**
     * The header strip fills down to GRID_Y - 2 = 28 and its 1px rule sits at y=27, just above the
     * cell borders that start at 29.
     */
    private static final int GRID_Y    = 30;  // top edge of grid, relative to topPos (room for title+timer)
    private static final int CELL_W    = 100;
    private static final int CELL_H    = 100;
    private static final int CELL_GAP  = 4;

    // Vertical offsets within each cell (relative to cell top)
    private static final int CELL_NAME_Y   = 8;   // bounty name
    private static final int CELL_STAR_Y   = 24;  // difficulty stars
    private static final int CELL_ICON_Y   = 40;  // item icon
    private static final int CELL_ACTIVE_Y = 68;  // "Active" label

    // ── Separator ─────────────────────────────────────────────────────────────
    // SEP_X = GRID_X + 2 * (CELL_W + CELL_GAP)
    //       = 8      + 2 * 104
    //       = 216
    private static final int SEP_X = GRID_X + 2 * (CELL_W + CELL_GAP); // 216

    // ── Right panel (detail) ──────────────────────────────────────────────────
    // RIGHT_X starts 6px right of the separator (SEP_X + 2 pixel width + 4px pad).
    // Panel ends at GUI_W - 8 so it aligns with the 8px right-edge margin.
    private static final int RIGHT_X   = SEP_X + 6; // 222
    /**
     * 340 - 222 - 8 = 110. The description wrap width, the divider, item-name truncation and
     * button centring all use this value.
     */
    private static final int RIGHT_W   = GUI_W - RIGHT_X - 8; // 110

    // Y offsets within the right panel (relative to topPos).
    private static final int RP_NAME_Y      = 34;   // bounty name
    private static final int RP_DIV_Y       = 46;   // divider line
    private static final int RP_DESC_Y      = 50;   // description text block start
    /**
     * At lineHeight + 1 pixels per row (10 with the vanilla 9px font), ten rows span y=50..149,
     * ending just above RP_BONUS_Y.
     */
    private static final int RP_MAX_LINES   = 10;   // max description lines before "..."
    private static final int RP_BONUS_Y     = 151;  // spinner bonus row (only drawn when count and chance > 0)
    /**
     * The 16px token icon covers 161..176, clear of the "Reward:" label at RP_REWARD_Y.
     */
    private static final int RP_SPIN_ICON_Y = 161;  // spinner token icon
    private static final int RP_REWARD_Y    = 178;  // "Reward:" label
    /**
     * The icon covers 190..205, so the item name at RP_INAME_Y sits just below it.
     */
    private static final int RP_ICON_Y      = 190;  // reward item icon row
    private static final int RP_INAME_Y     = 209;  // reward item name text

    // ── Accept / Complete button ───────────────────────────────────────────────
    // Centered horizontally within the right panel, anchored to the bottom.
    // Bottom margin of 8px leaves room inside the 258px panel:
    //   y=232 → 232 + BTN_H(18) = 250 ≤ 258 ✓
    private static final int BTN_Y  = 232;
    private static final int BTN_W  = 90;
    private static final int BTN_H  = 18;

    // ── Colors ────────────────────────────────────────────────────────────────
    // Format: 0xAARRGGBB — AA = alpha (opacity), RR = red, GG = green, BB = blue
    private static final int C_BG           = 0xFF1A1A1A; // GUI background fill
    private static final int C_BORDER       = 0xFF888888; // panel / separator border
    private static final int C_HEADER       = 0xFF222222; // header strip background
    private static final int C_CELL_NORMAL  = 0xFF2A2A2A; // grid cell background
    private static final int C_CELL_HOVER   = 0xFF3A3A3A; // grid cell on hover
    private static final int C_CELL_SEL     = 0xFF4A3A00; // grid cell when selected (yellowish)
    private static final int C_CELL_ACTIVE  = 0xFF1A3A1A; // grid cell when this is the active bounty
    private static final int C_CELL_EMPTY   = 0xFF181818; // grid cell for an empty slot
    private static final int C_GOLD         = 0xFFFFD700;
    private static final int C_WHITE        = 0xFFFFFFFF;
    private static final int C_GRAY         = 0xFF888888;
    private static final int C_DIM          = 0xFF555555; // very dark gray (disabled text)
    private static final int C_GREEN        = 0xFF55FF55; // "Active" label
    private static final int C_BTN_ACCEPT   = 0xFF226622; // Accept button (green)
    private static final int C_BTN_COMPLETE = 0xFF1A3A88; // Complete button (blue)
    private static final int C_BTN_DISABLED = 0xFF333333; // disabled button

    // ── Panel selection ───────────────────────────────────────────────────────
    // -1 = nothing selected → right panel is empty.
    // 0–3 = the 2×2 grid slot the player clicked,
    //       OR the active bounty when the screen auto-opens.
    private int selectedIndex;

    public BountyScreen(BountyMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth     = GUI_W;
        this.imageHeight    = GUI_H;
        // Both labels are drawn manually in renderLabels(); Integer.MIN_VALUE
        // prevents the base class from also drawing them at their default rows.
        this.titleLabelY     = Integer.MIN_VALUE;
        this.inventoryLabelY = Integer.MIN_VALUE;
        // Auto-select the active bounty so the right panel opens populated.
        int activeIdx = menu.getActiveBountyIndex();
        // Only 0..3 are valid grid indexes; -1 or anything out of range leaves the right panel
        // empty. Occupancy is not checked here, so every reader of selectedIndex rechecks
        // isSlotOccupied.
        this.selectedIndex = (activeIdx >= 0 && activeIdx < BountyBoardData.NUM_SLOTS) ? activeIdx : -1;
    }

    // ── renderBg ──────────────────────────────────────────────────────────────
    // Called before any labels or items are drawn.  We own this abstract method,
    // so the entire GUI surface is ours to paint.

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // leftPos/topPos are absolute screen coordinates, unlike renderLabels, which is already
        // translated to the GUI origin.
        int ox = leftPos;
        int oy = topPos;

        // 1px border + background
        g.fill(ox - 1, oy - 1, ox + GUI_W + 1, oy + GUI_H + 1, C_BORDER);
        // This fill is 1px smaller on each side than the border fill, so only a 1px C_BORDER
        // outline survives. Swapping the two fills would hide the background.
        g.fill(ox,     oy,     ox + GUI_W,       oy + GUI_H,   C_BG);

        // Header strip (title + timer live here)
        g.fill(ox, oy, ox + GUI_W, oy + GRID_Y - 2, C_HEADER);
        // A 1px rule inset 2px from each side, in the bottom row of the header strip.
        g.fill(ox + 2, oy + GRID_Y - 3, ox + GUI_W - 2, oy + GRID_Y - 2, C_BORDER);

        // Vertical separator (2px wide)
        g.fill(ox + SEP_X, oy + GRID_Y - 2, ox + SEP_X + 2, oy + GUI_H - 8, C_BORDER);

        // Grid slots
        renderGrid(g, ox, oy, mouseX, mouseY);

        // Right detail panel
        renderRightPanel(g, ox, oy, mouseX, mouseY);
    }

    // ── renderLabels ──────────────────────────────────────────────────────────
    // Called after renderBg but before tooltips.
    //
    // renderLabels() draws with the GUI origin at (0, 0), so coordinates here
    // are relative to leftPos/topPos.
    //
    // titleLabelY is set to Integer.MIN_VALUE in the constructor so the
    // base class skips drawing its own title.

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Labels are drawn in GUI-relative coordinates, so centring uses the GUI width, not the
        // screen width.

        // ── Title ─────────────────────────────────────────────────────────────
        String title  = "Barbounty";
        // Integer division drops an odd leftover pixel. A 51px title gives (340 - 51) / 2 = 144,
        // which is 0.5px left of true centre.
        int titleX    = (GUI_W - font.width(title)) / 2;
        g.drawString(font, title, titleX, 5, C_GOLD, false);

        // ── Countdown timer ───────────────────────────────────────────────────
        String timer  = "Next roll: " + countdownToNextNoon();
        int timerX    = (GUI_W - font.width(timer)) / 2;
        g.drawString(font, timer, timerX, 16, C_GRAY, false);
    }

    // Time left until the next noon in America/New_York, as HH:MM:SS.
    private static String countdownToNextNoon() {
        // Zone rules make "noon" follow daylight-saving changes. This runs on every frame the
        // labels are drawn.
        ZoneId eastern = ZoneId.of("America/New_York");
        ZonedDateTime now = ZonedDateTime.now(eastern);
        ZonedDateTime nextNoon = now.toLocalDate().atTime(12, 0).atZone(eastern);
        // At exactly 12:00:00 the target rolls to tomorrow, so the display reads 24:00:00 rather
        // than 00:00:00. plusDays keeps local noon, so across a DST change the gap can be 23 or 25
        // hours.
        if (!now.isBefore(nextNoon)) {
            nextNoon = nextNoon.plusDays(1L);
        }
        // getSeconds drops the fraction, so 10.9 seconds left shows as 00:00:10.
        long secs = Duration.between(now, nextNoon).getSeconds();
        // Hours are not wrapped at 24. For example, 3725 seconds formats as 01:02:05.
        return String.format("%02d:%02d:%02d", secs / 3600L, secs % 3600L / 60L, secs % 60L);
    }

    // ── render ────────────────────────────────────────────────────────────────
    // Tooltips are drawn after super.render() so nothing else covers them.

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Render all item-stack tooltips in one sweep after the rest of the screen.
        renderItemTooltips(g, mouseX, mouseY);
    }

    // ── renderGrid ────────────────────────────────────────────────────────────
    // Two columns × two rows of bounty slots.
    //
    // Cell visual states (priority order):
    //   1. Empty slot  → C_CELL_EMPTY + "Empty" label
    //   2. Active      → C_CELL_ACTIVE + green "Active" label
    //   3. Selected    → C_CELL_SEL
    //   4. Hover       → C_CELL_HOVER
    //   5. Normal      → C_CELL_NORMAL
    //
    // Mouse hover is ONLY tracked for occupied slots.

    private void renderGrid(GuiGraphics g, int ox, int oy, int mouseX, int mouseY) {
        List<BountyData> slots    = menu.getSlots();
        int activeIdx             = menu.getActiveBountyIndex();

        // Index layout is 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; slot 3 starts at
        // (ox + 112, oy + 134). The same geometry is repeated in renderItemTooltips and
        // mouseClicked and must stay in step.
        for (int i = 0; i < BountyBoardData.NUM_SLOTS; i++) {
            int col = i % 2;
            int row = i / 2;
            int cx  = ox + GRID_X + col * (CELL_W + CELL_GAP);
            int cy  = oy + GRID_Y + row * (CELL_H + CELL_GAP);

            boolean occupied = menu.isSlotOccupied(i);
            // Only a filled slot can be hovered — prevents spurious hover states on "Empty" cells.
            boolean hovered  = occupied && mouseX >= cx && mouseX < cx + CELL_W
                    && mouseY >= cy && mouseY < cy + CELL_H;
            boolean selected = (i == selectedIndex);
            boolean active   = (i == activeIdx);

            // Pick fill color
            int bgColor;
            // Active is checked before selected, so the active bounty stays green even while it is
            // the selected one.
            if (!occupied) bgColor = C_CELL_EMPTY;
            else if (active)   bgColor = C_CELL_ACTIVE;
            else if (selected) bgColor = C_CELL_SEL;
            else if (hovered)  bgColor = C_CELL_HOVER;
            else               bgColor = C_CELL_NORMAL;

            // Cell border (1px outline) + fill
            g.fill(cx - 1, cy - 1, cx + CELL_W + 1, cy + CELL_H + 1, C_BORDER);
            // The border fill reaches 1px outside the cell, into the 4px CELL_GAP, and this fill
            // covers everything but that outline.
            g.fill(cx,     cy,     cx + CELL_W,       cy + CELL_H,   bgColor);

            // Tooltips are handled in render() via renderItemTooltips().

            if (!occupied) {
                String lbl = "Empty";
                g.drawString(font, lbl,
                        cx + (CELL_W - font.width(lbl)) / 2,
                        cy + (CELL_H - font.lineHeight) / 2,
                        C_DIM, false);
            } else {
                // Reached only for occupied slots; the menu's list must hold an entry at every
                // occupied index.
                BountyData slot = slots.get(i);

                // Bounty name — drawn at full size, centered.
                String name = truncate(slot.name(), CELL_W - 8);
                // The 92px limit (CELL_W - 8) leaves at least 4px of margin on each side after
                // centring.
                int nameWidth = font.width(name);
                int nameX = cx + (CELL_W - nameWidth) / 2;
                int nameY = cy + CELL_NAME_Y;
                g.drawString(font, name, nameX, nameY, C_WHITE, false);

                // Difficulty stars
                renderDifficulty(g, cx, cy + CELL_STAR_Y, slot.difficulty());

                // Reward item icon centered horizontally
                ItemStack reward = resolveStack(slot.rewardItem(), slot.rewardQuantity());
                // An unparseable or unregistered item id, or a quantity of zero or less, gives an
                // empty stack, and the icon is skipped.
                if (!reward.isEmpty()) {
                    // Item icons are 16px, so (100 - 16) / 2 = 42px from the cell edge. The
                    // tooltip hit box uses the same offset.
                    int ix = cx + (CELL_W - 16) / 2;
                    g.renderItem(reward, ix, cy + CELL_ICON_Y);
                }

                // "Active" label
                if (active) {
                    String actLbl = "Active";
                    g.drawString(font, actLbl,
                            cx + (CELL_W - font.width(actLbl)) / 2,
                            cy + CELL_ACTIVE_Y,
                            C_GREEN, false);
                }
            }
        }
    }

    /**
     * Always draws five 6px squares with 4px gaps, 46px wide, starting 27px into the cell. The
     * first `difficulty` squares are gold; 0 or less shows none, and more than 5 shows all five.
     */
    private void renderDifficulty(GuiGraphics g, int cellX, int y, int difficulty) {
        final int SIZE = 6;
        final int GAP  = 4;
        final int N    = 5;
        int totalW = N * SIZE + (N - 1) * GAP;
        int startX = cellX + (CELL_W - totalW) / 2;
        for (int i = 0; i < N; i++) {
            int sx = startX + i * (SIZE + GAP);
            g.fill(sx, y, sx + SIZE, y + SIZE, i < difficulty ? C_GOLD : 0xFF444444);
        }
    }

    // ── renderRightPanel ──────────────────────────────────────────────────────
    // All coordinates here are relative to the GUI origin.
    // ox = leftPos, oy = topPos.
    //
    // Layout stack (top to bottom):
    //
    //   RP_NAME_Y       Bounty Name            ← gold
    //   RP_DIV_Y        ────────────────────── ← divider
    //   RP_DESC_Y       description block      ← up to RP_MAX_LINES lines
    //   RP_BONUS_Y      Bonus:                 ← optional spinner-token row
    //   RP_SPIN_ICON_Y  [token icon] ×N (chance%)
    //   RP_REWARD_Y     Reward:                ← section header
    //   RP_ICON_Y       [icon]  xN             ← reward quantity
    //   RP_INAME_Y      reward item name
    //   BTN_Y           [Accept/Complete]

    private void renderRightPanel(GuiGraphics g, int ox, int oy, int mouseX, int mouseY) {
        // selectedIndex can point at an empty slot, because the constructor does not check
        // occupancy, so both checks are needed before reading the slot.
        if (selectedIndex < 0 || selectedIndex >= BountyBoardData.NUM_SLOTS) return;
        if (!menu.isSlotOccupied(selectedIndex)) return;

        BountyData slot = menu.getSlots().get(selectedIndex);
        int activeIdx   = menu.getActiveBountyIndex();
        int rx          = ox + RIGHT_X;

        // ── Bounty name (gold) + divider ───────────────────────────────────────
        g.drawString(font, slot.name(), rx, oy + RP_NAME_Y, C_GOLD, false);
        // Divider sits just below the name (RP_DIV_Y)
        g.fill(rx, oy + RP_DIV_Y, rx + RIGHT_W, oy + RP_DIV_Y + 1, C_BORDER);

        // ── Description, word-wrapped to the panel width ───────────────────────
        List<FormattedCharSequence> lines = font.split(Component.literal(slot.description()), RIGHT_W);
        // Over the limit, only RP_MAX_LINES - 1 lines are drawn and the last row shows "...". For
        // example, 14 wrapped lines show 9 lines plus "...", never more than 10 rows.
        boolean descTruncated = lines.size() > RP_MAX_LINES;
        int visibleLines = descTruncated ? RP_MAX_LINES - 1 : lines.size();
        // Description starts at RP_DESC_Y with line height = font.lineHeight + 1.
        // If there are more than RP_MAX_LINES lines, the last one is replaced by "...".
        int lineY = oy + RP_DESC_Y;
        for (int li = 0; li < visibleLines; li++) {
            g.drawString(font, lines.get(li), rx, lineY, C_WHITE, false);
            // Rows are lineHeight + 1 apart; the description tooltip's hit box uses the same step.
            lineY += font.lineHeight + 1;
        }
        if (descTruncated) {
            g.drawString(font, "...", rx, lineY, C_GRAY, false);
        }

        // ── Spinner token bonus (only when both rate > 0 and count > 0) ────────
        int tokenCount  = menu.getSpinnerTokenCount();
        int tokenChance = menu.getSpinnerTokenChance();
        // Count and chance come from the menu, not the selected bounty, so the same bonus row
        // shows for every selection.
        if (tokenCount > 0 && tokenChance > 0) {
            g.drawString(font, "Bonus:", rx, oy + RP_BONUS_Y, C_GRAY, false);
            g.renderItem(new ItemStack(ModItems.SPINNER_TOKEN.get()), rx, oy + RP_SPIN_ICON_Y);
            String tokenText = "×" + tokenCount + " (" + tokenChance + "%)";
            // Text starts 18px right of the icon origin (16px icon plus 2px) and 4px down, to sit
            // level with the icon.
            g.drawString(font, tokenText, rx + 18, oy + RP_SPIN_ICON_Y + 4, C_WHITE, false);
        }

        // ── Reward at RP_REWARD_Y ──────────────────────────────────────────────
        g.drawString(font, "Reward:", rx, oy + RP_REWARD_Y, C_GRAY, false);

        ItemStack reward = resolveStack(slot.rewardItem(), slot.rewardQuantity());
        if (!reward.isEmpty()) {
            g.renderItem(reward, rx, oy + RP_ICON_Y);
            // The label shows the bounty's own quantity, not the resolved stack's count.
            String qtyLbl = "x" + slot.rewardQuantity();
            g.drawString(font, qtyLbl, rx + 20, oy + RP_ICON_Y + 4, C_WHITE, false);

            // Item name below icon row at RP_INAME_Y
            String itemName = truncate(reward.getHoverName().getString(), RIGHT_W);
            // Cut to the 110px panel width so long names end in "..." instead of running off the
            // GUI.
            g.drawString(font, itemName, rx, oy + RP_INAME_Y, C_GRAY, false);
        }

        // ── Button ────────────────────────────────────────────────────────────
        renderButton(g, ox, oy, mouseX, mouseY, activeIdx);
    }

    private void renderButton(GuiGraphics g, int ox, int oy, int mouseX, int mouseY, int activeIdx) {
        // Centre the button horizontally within the right panel
        int bx = ox + RIGHT_X + (RIGHT_W - BTN_W) / 2;
        int by = oy + BTN_Y;

        // activeIdx >= 0 keeps "no active bounty" (-1) from matching a -1 selection. These three
        // states must match the ones in mouseClicked.
        boolean isActiveBounty = (selectedIndex == activeIdx && activeIdx >= 0);
        boolean slotFree       = (activeIdx < 0);

        String label;
        int bgColor;
        boolean enabled;

        if (isActiveBounty) {
            label   = "Complete";
            bgColor = C_BTN_COMPLETE;
            enabled = true;
        } else if (slotFree) {
            label   = "Accept";
            bgColor = C_BTN_ACCEPT;
            enabled = true;
        } else {
            // Active bounty is a different slot — disable accept
            label   = "Accept";
            bgColor = C_BTN_DISABLED;
            enabled = false;
        }

        // Border
        boolean hov = enabled && mouseX >= bx && mouseX < bx + BTN_W
                && mouseY >= by && mouseY < by + BTN_H;
        // The white hover outline appears only when enabled, so the disabled button never looks
        // clickable.
        g.fill(bx - 1, by - 1, bx + BTN_W + 1, by + BTN_H + 1, hov ? C_WHITE : C_BORDER);
        g.fill(bx,     by,     bx + BTN_W,       by + BTN_H,   bgColor);

        // Label text centered
        int tw = font.width(label);
        g.drawString(font, label,
                bx + (BTN_W - tw) / 2,
                by + (BTN_H - font.lineHeight) / 2,
                enabled ? C_WHITE : C_GRAY, false);
    }

    // ── Item tooltips ──────────────────────────────────────────────────────────
    // Called from render() after super.render() so they are the last thing drawn.
    // Checks whether the mouse is over any reward item icon and renders the
    // standard hover tooltip for it.  Grid slots are checked first,
    // then the right-panel reward icon.  The first match wins.

    private void renderItemTooltips(GuiGraphics g, int mouseX, int mouseY) {
        List<BountyData> slots = menu.getSlots();

        // Grid slot reward icons (16×16, at cell center + CELL_ICON_Y)
        for (int i = 0; i < BountyBoardData.NUM_SLOTS; i++) {
            // Slots with an empty id get no icon tooltip here, even if their reward item resolves.
            if (!menu.isSlotOccupied(i) || slots.get(i).id().isEmpty()) continue;
            int col = i % 2;
            int row = i / 2;
            int cx  = leftPos + GRID_X + col * (CELL_W + CELL_GAP);
            int cy  = topPos  + GRID_Y + row * (CELL_H + CELL_GAP);
            int ix  = cx + (CELL_W - 16) / 2;
            int iy  = cy + CELL_ICON_Y;
            if (mouseX >= ix && mouseX < ix + 16 && mouseY >= iy && mouseY < iy + 16) {
                ItemStack stack = resolveStack(slots.get(i).rewardItem(), slots.get(i).rewardQuantity());
                if (!stack.isEmpty()) {
                    g.renderTooltip(this.font, stack, mouseX, mouseY);
                    // Only one tooltip is drawn per frame; a grid hit skips the right-panel
                    // checks.
                    return; // only one tooltip per frame
                }
            }
        }

        // Right-panel reward icon
        if (selectedIndex >= 0 && selectedIndex < BountyBoardData.NUM_SLOTS
                && menu.isSlotOccupied(selectedIndex)) {
            BountyData slot = slots.get(selectedIndex);
            if (!slot.id().isEmpty()) {
                // Must match the reward icon position drawn in renderRightPanel (rx, oy +
                // RP_ICON_Y).
                int ix = leftPos + RIGHT_X; // icon starts at panel's left edge
                int iy = topPos  + RP_ICON_Y;

                // ── Item icon tooltip ──────────────────────────────────────────
                if (mouseX >= ix && mouseX < ix + 16 && mouseY >= iy && mouseY < iy + 16) {
                    ItemStack stack = resolveStack(slot.rewardItem(), slot.rewardQuantity());
                    if (!stack.isEmpty()) {
                        g.renderTooltip(this.font, stack, mouseX, mouseY);
                        return;
                    }
                }

                //  ── Description block tooltip ─────────────────────────────────
                // Only shown for descriptions longer than RP_MAX_LINES lines, where
                // the panel shows a truncated "..." instead of the full text.
                // We hover-test the visible block (RIGHT_W × RP_MAX_LINES lines).
                // Short descriptions display fully so this tooltip would add no value.
                if (!slot.description().isEmpty()) {
                    List<FormattedCharSequence> descLines =
                            font.split(Component.literal(slot.description()), RIGHT_W);
                    // Uses the same split and width as renderRightPanel, so this hover area exists
                    // exactly when the panel shows "...".
                    if (descLines.size() > RP_MAX_LINES) {
                        int dx = leftPos + RIGHT_X;
                        int dy = topPos  + RP_DESC_Y;
                        int dw = RIGHT_W;
                        // Ten rows of lineHeight + 1 pixels, covering the 9 visible lines and the
                        // "..." row.
                        int dh = RP_MAX_LINES * (font.lineHeight + 1);
                        if (mouseX >= dx && mouseX < dx + dw && mouseY >= dy && mouseY < dy + dh) {
                            // Two times the normal width so players can read more
                            // per line in the tooltip popup than in the narrow panel.
                            List<FormattedCharSequence> fullLines =
                                    font.split(Component.literal(slot.description()), RIGHT_W * 2);
                            g.renderTooltip(this.font, fullLines, mouseX, mouseY);
                        }
                    }
                }
            }
        }
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button is handled; other buttons fall through to the base class.
        if (button == 0) {
            int activeIdx = menu.getActiveBountyIndex();

            // Check grid slot clicks
            for (int i = 0; i < BountyBoardData.NUM_SLOTS; i++) {
                int col = i % 2;
                int row = i / 2;
                int cx  = leftPos + GRID_X + col * (CELL_W + CELL_GAP);
                int cy  = topPos  + GRID_Y + row * (CELL_H + CELL_GAP);
                if (mouseX >= cx && mouseX < cx + CELL_W && mouseY >= cy && mouseY < cy + CELL_H) {
                    // A click on an empty cell is still consumed but leaves the selection
                    // unchanged.
                    if (menu.isSlotOccupied(i)) selectedIndex = i;
                    return true;
                }
            }

            // Check Accept / Complete button
            if (selectedIndex >= 0 && selectedIndex < BountyBoardData.NUM_SLOTS
                    && menu.isSlotOccupied(selectedIndex)) {
                int bx = leftPos + RIGHT_X + (RIGHT_W - BTN_W) / 2;
                int by = topPos  + BTN_Y;
                if (mouseX >= bx && mouseX < bx + BTN_W && mouseY >= by && mouseY < by + BTN_H) {
                    // Repeats renderButton's decision. The disabled "Accept" sends nothing but
                    // still consumes the click.
                    boolean isActiveBounty = (selectedIndex == activeIdx && activeIdx >= 0);
                    boolean slotFree       = (activeIdx < 0);
                    if (isActiveBounty) {
                        // The packet carries no slot index; which bounty completes is left to the
                        // receiving side.
                        PacketDistributor.sendToServer(new CompleteBountyPacket());
                    } else if (slotFree) {
                        // Sends the selected grid index, 0..3.
                        PacketDistributor.sendToServer(new AcceptBountyPacket(selectedIndex));
                    }
                    return true;
                }
            }
        }
        // Clicks outside the grid and the button go to the base container handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Resolves an item registry name to a stack.
     * Returns {@link ItemStack#EMPTY} if the id cannot be parsed or is not registered.
     */
    private ItemStack resolveStack(String itemId, int qty) {
        // tryParse returns null for a malformed id instead of throwing.
        ResourceLocation rl = ResourceLocation.tryParse(itemId);
        if (rl == null) return ItemStack.EMPTY;
        // An unregistered id yields EMPTY. qty passes through unchanged, and a stack of zero or
        // fewer items counts as empty.
        return BuiltInRegistries.ITEM.getOptional(rl)
                .map(item -> new ItemStack(item, qty))
                .orElse(ItemStack.EMPTY);
    }

    /**
     * Returns the text unchanged when it fits. Otherwise it trims one character at a time until
     * text + "..." fits, so the result can be "..." alone, which may itself exceed maxWidth.
     */
    private String truncate(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        // Each pass re-measures the whole string, so the cost grows with how much is cut.
        while (!text.isEmpty() && font.width(text + "...") > maxWidth) {
            text = text.substring(0, text.length() - 1);
        }
        return text + "...";
    }
}
