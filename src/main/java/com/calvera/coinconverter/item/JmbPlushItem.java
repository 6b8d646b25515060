/*
 * A block item whose mode and PVP coin counter live in the stack's custom-data component.
 * Shift+right-click toggles the mode on the server. In Hide & Seek mode a right-click on a block
 * places it, and the new block entity is initialised with the placer's UUID. In PVP mode a
 * right-click starts a two-click confirmed cash-out. The PVP total is a stored base plus whole
 * minutes since a stored start time times a configured rate, capped at a configured maximum. Every
 * helper copies the tag, edits the copy and writes it back as a new component.
 */
package com.calvera.coinconverter.item;

import com.calvera.coinconverter.block.entity.JMBPlushBlockEntity;
import com.calvera.coinconverter.plush.PlushConfig;
import com.calvera.coinconverter.spin.NumismaticsCoinHelper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Placeable plush block item with two modes:
 *   - HS  plush (Hide & Seek): placed on a surface; the block entity is initialised with the placer's UUID
 *   - PVP plush: accumulates coins over the survival session; right-click to collect
 *
 * Shift+right-click toggles between HS and PVP.
 */
public class JmbPlushItem extends BlockItem {

    /**
     * Stored as a byte under "mode"; a stack with no custom data reads 0 and so starts in Hide &
     * Seek.
     */
    public static final byte MODE_HS = 0;
    public static final byte MODE_PVP = 1;

    // Confirmation window: player must right-click again within 5s to cash out
    private static final ConcurrentHashMap<UUID, Long> CASHOUT_CONFIRM = new ConcurrentHashMap<>();
    private static final long CONFIRM_WINDOW_MS = 5000L;

    public JmbPlushItem(Block block, Properties properties) {
        super(block, properties);
    }

    // ── Tooltip ───────────────────────────────────────────────────────

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The PVP amount is recomputed from the clock on every tooltip build, so it rises while
        // the tooltip is shown.
        super.appendHoverText(stack, context, tooltip, flag);
        byte mode = getMode(stack);
        if (mode == MODE_HS) {
            tooltip.add(Component.literal("Mode: ").append(Component.literal("Hide & Seek").withStyle(ChatFormatting.GREEN)));
            tooltip.add(Component.literal("Right-click a surface to hide it").withStyle(ChatFormatting.GRAY));
        } else {
            long coins = computePvpTotal(stack);
            tooltip.add(Component.literal("Mode: ").append(Component.literal("PVP").withStyle(ChatFormatting.RED)));
            tooltip.add(Component.literal("Accumulated: ")
                    .append(Component.literal(String.format("%,d", coins) + " coins").withStyle(ChatFormatting.GOLD)));
            tooltip.add(Component.literal("Right-click to collect").withStyle(ChatFormatting.GRAY));
        }
        tooltip.add(Component.literal("Shift+Right-click to switch modes").withStyle(ChatFormatting.DARK_GRAY));
    }

    // ── Mode switching and PVP collection (air interaction) ───────────

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Checked before the mode so that shift toggles from either mode. The client returns
        // success without changing anything, and the server performs the switch.
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide) {
                handleModeSwitch(player, stack);
            }
            return InteractionResultHolder.success(stack);
        }

        // PVP mode: right-click to collect coins
        if (getMode(stack) == MODE_PVP) {
            if (!level.isClientSide) {
                handlePvpCashOut(player, stack);
            }
            return InteractionResultHolder.success(stack);
        }

        // HS mode: pass to useOn (block placement handled by BlockItem)
        return InteractionResultHolder.pass(stack);
    }

    // ── Place block (HS mode) ─────────────────────────────────────────

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Shift+right-click is mode switch, not placement
        if (player != null && player.isShiftKeyDown()) return InteractionResult.PASS;
        // PVP mode: right-click on a face collects coins instead of placing the block
        ItemStack stack = context.getItemInHand();
        // In PVP mode no block is placed; collection runs in use().
        if (getMode(stack) == MODE_PVP) return InteractionResult.PASS;
        return super.useOn(context);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        // The block entity is initialised only after a placement that consumed the action, on the
        // server, with a known player; placements without a player leave it uninitialised.
        InteractionResult result = super.place(context);
        if (result.consumesAction() && !context.getLevel().isClientSide && context.getPlayer() != null) {
            BlockPos placed = context.getClickedPos();
            BlockEntity be =
                    context.getLevel().getBlockEntity(placed);
            if (be instanceof JMBPlushBlockEntity plushBE) {
                plushBE.init(context.getPlayer().getUUID());
            }
        }
        return result;
    }

    // ── Mode switch logic ─────────────────────────────────────────────

    private static void handleModeSwitch(Player player, ItemStack stack) {
        byte mode = getMode(stack);
        if (mode == MODE_PVP) {
            // Check if there are unclaimed coins — must be cleared before switching
            long coins = computePvpTotal(stack);
            // Leaving PVP is refused while any coins are counted, so a positive balance cannot be
            // lost by toggling.
            if (coins > 0) {
                player.sendSystemMessage(Component.literal(
                        "You have " + String.format("%,d", coins) + " coins accumulated. " +
                        "Craft the plush to reset and switch modes.").withStyle(ChatFormatting.RED));
                return;
            }
        }
        byte newMode = (mode == MODE_HS) ? MODE_PVP : MODE_HS;
        CompoundTag tag = getTag(stack);
        tag.putByte("mode", newMode);
        // Reset PVP state on every mode change
        tag.putLong("pvpBase", 0L);
        tag.putLong("pvpStart", -1L);
        tag.putByte("pvpActive", (byte) 0);
        setTag(stack, tag);
        // Start survival timer when switching into PVP mode
        if (newMode == MODE_PVP) startPvpSession(stack);
        player.sendSystemMessage(Component.literal("Plush mode switched to: " +
                (newMode == MODE_HS ? "Hide & Seek" : "PVP")).withStyle(
                newMode == MODE_HS ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    // ── PVP cash-out with confirmation ────────────────────────────────

    private static void handlePvpCashOut(Player player, ItemStack stack) {
        // Only a preview: the confirmed cash-out recomputes the total, which can be higher if a
        // minute boundary has passed between the two clicks.
        long preview = computePvpTotal(stack);
        if (preview <= 0) {
            player.sendSystemMessage(Component.literal("No coins to collect yet.")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }

        UUID id = player.getUUID();
        long now = System.currentTimeMillis();
        Long pending = CASHOUT_CONFIRM.get(id);

        // The window is strict: with a first click at t, a click at t+4999 ms confirms, while one
        // at t+5000 ms prompts again and resets the timestamp.
        if (pending != null && (now - pending) < CONFIRM_WINDOW_MS) {
            // Second right-click within window — complete cash-out
            CASHOUT_CONFIRM.remove(id);
            long total = cashOutPvp(stack);
            // The long total is narrowed to int for giveCoins.
            NumismaticsCoinHelper.giveCoins(player, (int) total);
            player.sendSystemMessage(Component.literal(
                    "Collected §6" + String.format("%,d", total) + " coins§r from your plush!")
                    .withStyle(ChatFormatting.WHITE));
        } else {
            // First right-click — ask for confirmation
            CASHOUT_CONFIRM.put(id, now);
            player.sendSystemMessage(Component.literal(
                    "Collect §6" + String.format("%,d", preview) + " coins§r? " +
                    "Right-click again within 5s to confirm.")
                    .withStyle(ChatFormatting.YELLOW));
        }
    }

    // ── NBT helpers ───────────────────────────────────────────────────

    public static byte getMode(ItemStack stack) {
        // CompoundTag.getByte returns 0 for a missing key, which maps to MODE_HS.
        return getTag(stack).getByte("mode");
    }

    public static boolean isPvpActive(ItemStack stack) {
        // The flag is not read by computePvpTotal; accrual depends only on pvpStart.
        return getTag(stack).getByte("pvpActive") == 1;
    }

    /**
     * Computes total coins: stored base + coins accrued per full minute of the active survival session,
     * capped at the configured maximum.
     */
    public static long computePvpTotal(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        long base = tag.getLong("pvpBase");
        long sessionStart = tag.getLong("pvpStart");
        // A start of 0 or below means no running session, so only the capped base counts.
        if (sessionStart <= 0) return Math.min(base, PlushConfig.MAX_ACCUMULATED);
        // Integer division drops partial minutes. With base 10, a start 150000 ms ago and a rate
        // of 5, elapsed is 2 and the result is min(20, cap).
        long elapsedMin = (System.currentTimeMillis() - sessionStart) / 60_000L;
        long sessionCoins = elapsedMin * PlushConfig.PVP_SURVIVAL_RATE;
        return Math.min(base + sessionCoins, PlushConfig.MAX_ACCUMULATED);
    }

    /** Starts the survival timer and marks the session active. */
    public static void startPvpSession(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        // Overwrites any existing start time without first banking its minutes into pvpBase;
        // freezePvpSession does that banking.
        tag.putLong("pvpStart", System.currentTimeMillis());
        tag.putByte("pvpActive", (byte) 1);
        setTag(stack, tag);
    }

    /**
     * Freezes the survival session: adds earned coins to pvpBase and stops the timer.
     */
    public static void freezePvpSession(ItemStack stack) {
        CompoundTag tag = getTag(stack);
        long sessionStart = tag.getLong("pvpStart");
        // Only whole minutes are banked, so a 90 s session adds one minute's coins and the other
        // 30 s are dropped.
        if (sessionStart > 0) {
            long elapsedMin = (System.currentTimeMillis() - sessionStart) / 60_000L;
            long base = tag.getLong("pvpBase");
            long earned = elapsedMin * PlushConfig.PVP_SURVIVAL_RATE;
            tag.putLong("pvpBase", Math.min(base + earned, PlushConfig.MAX_ACCUMULATED));
            tag.putLong("pvpStart", -1L);
        }
        // Writes back even when no session was running, which leaves the stored data unchanged.
        setTag(stack, tag);
    }

    public static void setPvpActive(ItemStack stack, boolean active) {
        CompoundTag tag = getTag(stack);
        tag.putByte("pvpActive", (byte) (active ? 1 : 0));
        setTag(stack, tag);
    }

    public static void addPvpCoins(ItemStack stack, long amount) {
        CompoundTag tag = getTag(stack);
        long base = tag.getLong("pvpBase");
        // The cap applies to the stored base, so coins added beyond MAX_ACCUMULATED are discarded.
        tag.putLong("pvpBase", Math.min(base + amount, PlushConfig.MAX_ACCUMULATED));
        setTag(stack, tag);
    }

    public static long cashOutPvp(ItemStack stack) {
        // Banks the running session first so that its whole minutes are included in the payout.
        freezePvpSession(stack); // finalize any active session
        CompoundTag tag = getTag(stack);
        long total = tag.getLong("pvpBase");
        // With nothing banked the session stays stopped, because freezePvpSession set pvpStart to
        // -1 and no restart is written.
        if (total <= 0) return 0;
        tag.putLong("pvpBase", 0L);
        // Restarts accrual from now after a payout; pvpActive is left as it was.
        tag.putLong("pvpStart", System.currentTimeMillis()); // restart session
        setTag(stack, tag);
        return total;
    }

    private static CompoundTag getTag(ItemStack stack) {
        // copyTag returns a copy, so edits take effect on the stack only after setTag.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static void setTag(ItemStack stack, CompoundTag tag) {
        // Replaces the whole custom-data component with one built from the edited tag.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }
}
