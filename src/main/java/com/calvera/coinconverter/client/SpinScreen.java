package com.calvera.coinconverter.client;

import com.calvera.coinconverter.menu.SpinMenu;
import com.calvera.coinconverter.network.ClientSpinHandler;
import com.calvera.coinconverter.network.PullLeverPacket;
import com.calvera.coinconverter.registry.ModItems;
import com.calvera.coinconverter.spin.NumismaticsCoinHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Slot machine screen — three reel slots, a spin button, and a result display.
 *
 * Layout (210 × 160 px):
 *
 *   y=  0  header strip, title "★ Slot Machine ★" at y=9
 *   y= 26  header separator
 *   y= 30  reel display row  (3 × 40px, centered), center payline at y=50
 *   y= 84  result text area, coin icon + amount (on win)
 *   y=128  spin button (centered)
 */
public class SpinScreen extends AbstractContainerScreen<SpinMenu> {

    // ── GUI size ──────────────────────────────────────────────────────────
    private static final int GUI_W = 210;
    private static final int GUI_H = 160;

    // ── Reel layout ───────────────────────────────────────────────────────
    private static final int REEL_SIZE  = 40;
    private static final int REEL_GAP   = 8;
    /**
     * (210 - (3*40 + 2*8)) / 2 = 37, which centres the three reels.
     */
    private static final int REEL_LEFT  = (GUI_W - (REEL_SIZE * 3 + REEL_GAP * 2)) / 2;
    private static final int REEL_Y     = 30;

    // ── Result area ───────────────────────────────────────────────────────
    private static final int RES_Y      = REEL_Y + REEL_SIZE + 14;   // 84

    // ── Button ────────────────────────────────────────────────────────────
    private static final int BTN_W      = 130;
    private static final int BTN_H      = 18;
    /**
     * 84 + 44 = 128. The button bottom at 146 stays inside the 160px panel.
     */
    private static final int BTN_Y      = RES_Y + 44;                 // 128

    // ── Colors (ARGB) ─────────────────────────────────────────────────────
    private static final int C_BG         = 0xFF1A1A1A;
    private static final int C_BORDER     = 0xFF888888;
    private static final int C_HEADER     = 0xFF222222;
    private static final int C_GOLD       = 0xFFFFD700;
    private static final int C_WHITE      = 0xFFFFFFFF;
    private static final int C_GRAY       = 0xFF888888;
    private static final int C_GREEN      = 0xFF55FF55;
    private static final int C_RED        = 0xFFFF5555;
    private static final int C_REEL_IDLE     = 0xFF252525;
    private static final int C_REEL_SPIN     = 0xFF303020;
    private static final int C_REEL_STOPPED  = 0xFF203020;
    private static final int C_BTN_ENABLED   = 0xFF553300;
    private static final int C_BTN_DISABLED  = 0xFF333333;

    // ── Spin animation state ──────────────────────────────────────────────
    private enum SpinState { IDLE, SPINNING, COMPLETE }
    private SpinState spinState       = SpinState.IDLE;
    private int       spinTick        = 0;
    /**
     * -1 means no server result has arrived for the current spin.
     */
    private int       resultArrivalTick = -1;
    /**
     * Each entry indexes symbolStacks. It is read only once a reel counts as stopped.
     */
    private int[]     resultReels     = null;   // [r0, r1, r2] after server responds
    private int       coinAmount      = 0;

    /** Cached ItemStacks for each symbol item ID from the menu, resolved once on init. */
    private final List<ItemStack> symbolStacks = new ArrayList<>();

    // ── Constructor ───────────────────────────────────────────────────────

    public SpinScreen(SpinMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth  = GUI_W;
        this.imageHeight = GUI_H;
        // No player inventory in this menu
        this.titleLabelY      = Integer.MIN_VALUE;
        this.inventoryLabelY  = Integer.MIN_VALUE;
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────

    @Override
    protected void init() {
        super.init();
        // Lets ClientSpinHandler route the server's result to onSpinResult. This is paired with
        // unregister in removed.
        ClientSpinHandler.register(this);

        // Resolve symbol item IDs from menu data into ItemStacks
        symbolStacks.clear();
        for (String id : menu.getSymbolItemIds()) {
            ResourceLocation loc = ResourceLocation.tryParse(id);
            ItemStack stack = ItemStack.EMPTY;
            if (loc != null) {
                stack = BuiltInRegistries.ITEM.getOptional(loc)
                        .map(ItemStack::new)
                        .orElse(ItemStack.EMPTY);
            }
            // Unparseable or unknown ids still add an EMPTY entry, so positions stay aligned with
            // the menu's id list.
            symbolStacks.add(stack);
        }
    }

    @Override
    public void removed() {
        ClientSpinHandler.unregister();
        super.removed();
    }

    private int lastTickSoundAt = -1;
    private boolean[] reelStopSoundPlayed = {false, false, false};
    private boolean resultSoundPlayed = false;

    /**
     * Called by a networking handler when the server responds to the pull-lever action.
     * Schedules the reel settle: the reels stop one after another, 40 ticks apart.
     */
    public void onSpinResult(int[] reels, int coinAmount) {
        this.resultReels        = reels;
        // Arrival is recorded on the animation clock. The reels then stop at +40, +80 and +120.
        this.resultArrivalTick  = spinTick;
        this.coinAmount         = coinAmount;
    }

    // ── Rendering ─────────────────────────────────────────────────────────

    @Override
    protected void containerTick() {
        // The clock advances once per client tick, 20 a second, whatever the frame rate. After
        // the spin it keeps counting, so the win text blinks.
        if (spinState == SpinState.COMPLETE) spinTick++;
        if (spinState == SpinState.SPINNING) {
            spinTick++;
            handleSpinSounds();
            // Transition to COMPLETE once final reel has settled
            if (resultArrivalTick >= 0 && spinTick >= resultArrivalTick + 3 * 40) {
                spinState = SpinState.COMPLETE;
            }
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The result sound plays once per spin. The flag is reset when the lever is pulled again.
        if (spinState == SpinState.COMPLETE && !resultSoundPlayed) {
            playResultSound();
            resultSoundPlayed = true;
        }

        super.render(g, mouseX, mouseY, partialTick);

        // Item tooltips — hovering over a reel shows the item's localized display name.
        // Done here (after super.render) so the item icons are already drawn at this position.
        for (int i = 0; i < 3; i++) {
            int symIdx = getDisplaySymbol(i);
            // Skips -1 (idle, no symbols) and any server index outside the resolved symbol list.
            if (symIdx < 0 || symIdx >= symbolStacks.size()) continue;
            ItemStack stack = symbolStacks.get(symIdx);
            if (stack.isEmpty()) continue;
            int rx = leftPos + REEL_LEFT + i * (REEL_SIZE + REEL_GAP);
            int ry = topPos  + REEL_Y;
            if (mouseX >= rx && mouseX < rx + REEL_SIZE
                    && mouseY >= ry && mouseY < ry + REEL_SIZE) {
                g.renderTooltip(font, stack, mouseX, mouseY);
                break;
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int ox = leftPos;
        int oy = topPos;

        // Outer border + background
        g.fill(ox - 1, oy - 1, ox + GUI_W + 1, oy + GUI_H + 1, C_BORDER);
        g.fill(ox, oy, ox + GUI_W, oy + GUI_H, C_BG);

        // Header strip
        g.fill(ox, oy, ox + GUI_W, oy + 26, C_HEADER);
        g.fill(ox + 2, oy + 26, ox + GUI_W - 2, oy + 27, C_BORDER);
        g.drawCenteredString(font, "★ Slot Machine ★", ox + GUI_W / 2, oy + 9, C_GOLD);

        // Lines above and below the reel strip, computed from REEL_Y
        g.fill(ox + 8, oy + REEL_Y - 3, ox + GUI_W - 8, oy + REEL_Y - 2, C_BORDER);
        g.fill(ox + 8, oy + REEL_Y + REEL_SIZE + 2, ox + GUI_W - 8, oy + REEL_Y + REEL_SIZE + 3, C_BORDER);

        // Center payline markers on each side of the reel strip
        int paylineMid = oy + REEL_Y + (REEL_SIZE / 2);
        // The left marker runs from x=8 to 2px before the first reel. The right one mirrors it
        // because the strip is centred.
        g.fill(ox + 8, paylineMid - 1, ox + REEL_LEFT - 2, paylineMid, C_GOLD);
        g.fill(ox + GUI_W - REEL_LEFT + 2, paylineMid - 1, ox + GUI_W - 8, paylineMid, C_GOLD);

        // Three reels
        for (int i = 0; i < 3; i++) {
            drawReel(g, ox, oy, i);
        }

        // Result area
        drawResultSection(g, ox, oy);

        // Spin button
        drawButton(g, ox, oy, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // All labels are drawn in renderBg to avoid double-drawing.
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private void drawReel(GuiGraphics g, int ox, int oy, int reelIdx) {
        int rx = ox + REEL_LEFT + reelIdx * (REEL_SIZE + REEL_GAP);
        int ry = oy + REEL_Y;

        boolean stopped  = isReelStopped(reelIdx);
        boolean spinning = spinState == SpinState.SPINNING && !stopped;

        // Stopped takes precedence over spinning, which takes precedence over idle.
        int fillColor   = stopped ? C_REEL_STOPPED  : spinning ? C_REEL_SPIN  : C_REEL_IDLE;
        int borderColor = stopped ? C_GREEN          : C_BORDER;

        g.fill(rx - 1, ry - 1, rx + REEL_SIZE + 1, ry + REEL_SIZE + 1, borderColor);
        g.fill(rx, ry, rx + REEL_SIZE, ry + REEL_SIZE, fillColor);

        int symIdx = getDisplaySymbol(reelIdx);
        if (symIdx < 0) {
            g.drawCenteredString(font, "?", rx + REEL_SIZE / 2, ry + (REEL_SIZE - font.lineHeight) / 2, C_GRAY);
        } else if (symIdx < symbolStacks.size() && !symbolStacks.get(symIdx).isEmpty()) {
            // Center the 16px item inside the 40px reel
            g.renderItem(symbolStacks.get(symIdx), rx + (REEL_SIZE - 16) / 2, ry + (REEL_SIZE - 16) / 2);
        }
    }

    private void drawResultSection(GuiGraphics g, int ox, int oy) {
        int cx = ox + GUI_W / 2;
        int ry = oy + RES_Y;

        if (spinState == SpinState.IDLE) {
            g.drawCenteredString(font, "Cost: 1 Spinner Token", cx, ry, C_GRAY);
            // Token item icon below
            g.renderItem(new ItemStack(ModItems.SPINNER_TOKEN.get()), cx - 8, ry + 12);
            // Token count hint
            int tokens = countTokens();
            g.drawCenteredString(font, "You have: " + tokens, cx, ry + 30,
                    tokens > 0 ? C_WHITE : C_RED);
        } else if (spinState == SpinState.SPINNING) {
            // 0 to 3 dots, changing every 10 ticks.
            int dots = (spinTick / 10) % 4;
            g.drawCenteredString(font, "Spinning" + ".".repeat(dots), cx, ry + 10, C_GRAY);
        } else {
            // COMPLETE — show the result
            if (this.coinAmount > 0) {
                int winColor = ((spinTick / 6) % 2 == 0) ? C_GOLD : C_WHITE;
                g.drawCenteredString(font, "★ YOU WIN! ★", cx, ry, winColor);

                String iconId = NumismaticsCoinHelper.iconForAmount(this.coinAmount);
                ResourceLocation iconLoc = ResourceLocation.tryParse(iconId);
                // No icon is drawn if the helper's id doesn't parse or isn't registered.
                if (iconLoc != null) {
                    BuiltInRegistries.ITEM.getOptional(iconLoc).ifPresent(item ->
                            g.renderItem(new ItemStack(item), cx - 8, ry + 12));
                }

                String amountLabel = "+" + String.format("%,d", this.coinAmount) + " coins";
                g.drawCenteredString(font, amountLabel, cx, ry + 30, C_GOLD);
            } else {
                g.drawCenteredString(font, "No match...", cx, ry + 10, C_GRAY);
                g.drawCenteredString(font, "Better luck next time!", cx, ry + 22, 0xFF555555);
            }
        }
    }

    private void drawButton(GuiGraphics g, int ox, int oy, int mouseX, int mouseY) {
        int bx = ox + (GUI_W - BTN_W) / 2;
        int by = oy + BTN_Y;

        // Uses the client's own count of tokens in the inventory.
        boolean canSpin = spinState != SpinState.SPINNING && countTokens() > 0;
        boolean hovered = canSpin && mouseX >= bx && mouseX < bx + BTN_W
                       && mouseY >= by && mouseY < by + BTN_H;

        g.fill(bx - 1, by - 1, bx + BTN_W + 1, by + BTN_H + 1, hovered ? C_WHITE : C_BORDER);
        g.fill(bx, by, bx + BTN_W, by + BTN_H, canSpin ? C_BTN_ENABLED : C_BTN_DISABLED);

        String label = switch (spinState) {
            case IDLE     -> canSpin ? "Pull Lever" : "No Tokens";
            case SPINNING -> "Spinning...";
            case COMPLETE -> canSpin ? "Spin Again" : "No Tokens";
        };
        g.drawCenteredString(font, label, bx + BTN_W / 2, by + (BTN_H - font.lineHeight) / 2,
                canSpin ? C_GOLD : C_GRAY);
    }

    // ── Input ─────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // These are the same conditions as canSpin in drawButton, so a greyed-out button ignores
        // clicks.
        if (button == 0 && spinState != SpinState.SPINNING && countTokens() > 0) {
            int bx = leftPos + (GUI_W - BTN_W) / 2;
            int by = topPos + BTN_Y;
            if (mouseX >= bx && mouseX < bx + BTN_W && mouseY >= by && mouseY < by + BTN_H) {
                // All per-spin state is reset before the packet is sent. This ensures a fast
                // server reply isn't wiped by the reset.
                spinState         = SpinState.SPINNING;
                spinTick          = 0;
                resultArrivalTick = -1;
                resultReels       = null;
                coinAmount        = 0;
                lastTickSoundAt      = -1;
                reelStopSoundPlayed  = new boolean[]{false, false, false};
                resultSoundPlayed    = false;
                playSound(SoundEvents.LEVER_CLICK, 1.0f, 1.0f);
                PacketDistributor.sendToServer(new PullLeverPacket());
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    // ── Animation helpers ─────────────────────────────────────────────────

    /**
     * Returns the symbol index to display in reel {@code reelIdx}.
     * While spinning, cycles through symbols; once the server result arrives and a reel
     * has stopped, it shows the actual result symbol.
     */
    private int getDisplaySymbol(int reelIdx) {
        // Returning -1 here also keeps the modulo below from dividing by zero.
        if (spinState == SpinState.IDLE || symbolStacks.isEmpty()) return -1;
        // isReelStopped has already checked that resultReels is non-null.
        if (isReelStopped(reelIdx)) return resultReels[reelIdx];
        // Cycle through symbols every 4 ticks; each reel is offset by 3 symbols
        // so the reels don't show the same symbol at once.
        return (spinTick / 4 + reelIdx * 3) % symbolStacks.size();
    }

    /**
     * A reel is considered stopped when:
     * - The server result has arrived ({@code resultArrivalTick >= 0})
     * - Enough ticks have elapsed for all earlier reels to settle plus this one
     *   (each reel stops 40 ticks after the previous one)
     */
    private boolean isReelStopped(int reelIdx) {
        if (resultArrivalTick < 0 || resultReels == null) return false;
        // Reel 0 stops at arrival+40, reel 1 at +80, reel 2 at +120.
        return spinTick >= resultArrivalTick + (reelIdx + 1) * 40;
    }

    private int countTokens() {
        // The player can be absent before the screen is attached, so it counts as zero tokens.
        if (minecraft == null || minecraft.player == null) return 0;
        int count = 0;
        Inventory inv = minecraft.player.getInventory();
        // Counts every slot the Inventory exposes and sums stack sizes.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.getItem() == ModItems.SPINNER_TOKEN.get()) count += s.getCount();
        }
        return count;
    }

    private void handleSpinSounds() {
        // Tick sound every 5 ticks while waiting for the server result
        if (resultArrivalTick < 0 && spinTick - lastTickSoundAt >= 5) {
            playSound(SoundEvents.NOTE_BLOCK_HAT.value(), 2.0f, 0.5f);
            lastTickSoundAt = spinTick;
        }
        // Reel stop chimes — pitch descends left-to-right, works for reels 0, 1, and 2
        for (int i = 0; i < 3; i++) {
            if (isReelStopped(i) && !reelStopSoundPlayed[i]) {
                float pitch = 1.3f - i * 0.15f;   // reel 0: 1.3, reel 1: 1.15, reel 2: 1.0
                playSound(SoundEvents.NOTE_BLOCK_PLING.value(), pitch, 1.0f);
                reelStopSoundPlayed[i] = true;
            }
        }
    }

    private void playResultSound() {
        // Only a loss gets a sound here.
        if (coinAmount == 0) {
            playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 0.5f, 0.7f);
        }
    }

    /**
     * The argument order is pitch then volume, matching SimpleSoundInstance.forUI.
     */
    private void playSound(SoundEvent sound, float pitch, float volume) {
        if (minecraft != null) {
            minecraft.getSoundManager().play(
                    SimpleSoundInstance.forUI(sound, pitch, volume));
        }
    }
}
