/*
 * Keeps a short text leaderboard of the top five player bank balances in a block entity and syncs
 * it to clients. When the block loads on the server, and then every 100 ticks via serverTick,
 * refreshLeaderboard asks NumismaticsBankAccess for the balances and builds a header plus one line
 * per player. Only when those lines differ does it store them, mark the entity dirty and send a
 * block update. saveAdditional and loadAdditional store the lines as a list of strings, and the
 * update tag and packet reuse that data, so clients apply it through loadAdditional.
 */
package com.calvera.coinconverter.block.entity;

import com.calvera.coinconverter.compat.NumismaticsBankAccess;
import com.calvera.coinconverter.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LeaderboardDisplayBlockEntity extends BlockEntity {
    private static final String LEADERBOARD_TAG = "LeaderboardLines";
    private static final int REFRESH_INTERVAL_TICKS = 100;

    /**
     * Placeholder that matches what refreshLeaderboard produces when no accounts exist, shown
     * until the first refresh.
     */
    private List<String> displayLines = List.of("Balance Leaderboard:", "No player accounts");
    private int ticksUntilRefresh = REFRESH_INTERVAL_TICKS;

    public LeaderboardDisplayBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.LEADERBOARD_DISPLAY.get(), pos, blockState);
    }

    @Override
    public void onLoad() {
        super.onLoad();

        // Clients never query balances; they only receive lines from server updates.
        if (level == null || level.isClientSide) {
            return;
        }

        refreshLeaderboard();
        setChanged();
        // Flag 3 notifies neighbours and sends the change to clients, even if the refresh found no
        // difference.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, LeaderboardDisplayBlockEntity blockEntity) {
        // Decrementing before the check means a refresh every 100th call: from 100, calls 1 to 99
        // return early and call 100 reaches 0.
        blockEntity.ticksUntilRefresh--;
        if (blockEntity.ticksUntilRefresh > 0) {
            return;
        }

        blockEntity.ticksUntilRefresh = REFRESH_INTERVAL_TICKS;
        blockEntity.refreshLeaderboard();
    }

    public List<String> getDisplayLines() {
        return displayLines;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);

        ListTag lines = new ListTag();
        for (String line : displayLines) {
            lines.add(StringTag.valueOf(line));
        }
        tag.put(LEADERBOARD_TAG, lines);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);

        // Without the list, the current lines stay, such as the default placeholder.
        if (!tag.contains(LEADERBOARD_TAG, Tag.TAG_LIST)) {
            return;
        }

        ListTag linesTag = tag.getList(LEADERBOARD_TAG, Tag.TAG_STRING);
        List<String> lines = new ArrayList<>(linesTag.size());
        for (Tag entry : linesTag) {
            lines.add(entry.getAsString());
        }
        // The copy is unmodifiable, so callers of getDisplayLines cannot change the stored lines.
        displayLines = List.copyOf(lines);
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved data, lines included, reaches the client and is applied through
        // loadAdditional.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    private void refreshLeaderboard() {
        if (level == null || level.getServer() == null) {
            return;
        }

        List<NumismaticsBankAccess.LeaderboardEntry> topEntries = NumismaticsBankAccess.getTopPlayerBalances(level.getServer(), 5);
        List<String> lines = new ArrayList<>();
        lines.add("Balance Leaderboard:");

        if (topEntries.isEmpty()) {
            lines.add("No player accounts");
        } else {
            for (NumismaticsBankAccess.LeaderboardEntry entry : topEntries) {
                lines.add(entry.name() + " - " + NumismaticsBankAccess.formatBalance(entry.balance()));
            }
        }

        // Only sync to clients when the visible text actually changed
        if (displayLines.equals(lines)) {
            return;
        }

        displayLines = List.copyOf(lines);
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }
}
