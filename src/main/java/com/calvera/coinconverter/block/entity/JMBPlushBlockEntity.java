package com.calvera.coinconverter.block.entity;

import com.calvera.coinconverter.plush.PlushConfig;
import com.calvera.coinconverter.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-instance plush data. Stores the owner UUID and a wall-clock placement
 * timestamp. Accumulated coins are computed on demand from elapsed REAL TIME
 * (System.currentTimeMillis()), so they grow continuously regardless of
 * whether server ticks are running.
 *
 * NBT fields:
 *   "owner"          — UUID (only present if owner is set)
 *   "placementTime"  — long, wall-clock ms at placement (or last owner assignment)
 */
public class JMBPlushBlockEntity extends BlockEntity {

    // Stored fields
    private UUID ownerUUID        = null;
    /** Wall-clock ms timestamp when the plush was last assigned an owner. */
    private long placementTimeMillis = 0L;

    public JMBPlushBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.JMB_PLUSH.get(), pos, state);
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /** Assigns an owner and records the placement timestamp. */
    public void init(UUID owner) {
        this.ownerUUID           = owner;
        // Calling init again resets the timestamp, so accumulation restarts from zero.
        this.placementTimeMillis = System.currentTimeMillis();
        this.setChanged();
    }

    public UUID getOwnerUUID() { return ownerUUID; }

    /**
     * Returns the total accumulated coins for this plush right now,
     * calculated purely from elapsed real time since placement.
     */
    public long computeAccumulatedCoins() {
        // Zero means init() was never called; a missing "placementTime" tag also loads as 0, so
        // such a plush yields no coins.
        if (placementTimeMillis <= 0L) return 0L;
        long elapsedMs      = System.currentTimeMillis() - placementTimeMillis;
        // Integer division drops partial minutes, e.g. 119,999 ms counts as 1 minute.
        long elapsedMinutes = elapsedMs / 60_000L;

        long coins;
        long tier1Minutes =  24L * 60L;  // first 24 h
        long tier2Minutes =  96L * 60L;  // up to 96 h

        // Tier bounds are 1,440 and 5,760 minutes. For example, 30 h (1,800 min) gives 1,440 ×
        // TIER1 plus 360 × TIER2.
        if (elapsedMinutes <= tier1Minutes) {
            coins = elapsedMinutes * PlushConfig.HS_RATE_TIER1;
        } else if (elapsedMinutes <= tier2Minutes) {
            coins  = tier1Minutes * PlushConfig.HS_RATE_TIER1;
            coins += (elapsedMinutes - tier1Minutes) * PlushConfig.HS_RATE_TIER2;
        } else {
            coins  = tier1Minutes * PlushConfig.HS_RATE_TIER1;
            coins += (tier2Minutes - tier1Minutes) * PlushConfig.HS_RATE_TIER2;
            coins += (elapsedMinutes - tier2Minutes) * PlushConfig.HS_RATE_TIER3;
        }

        // The cap applies to the summed total, so time past the point of reaching it adds nothing.
        return Math.min(coins, PlushConfig.MAX_ACCUMULATED);
    }

    // -------------------------------------------------------------------------
    // NBT persistence
    // -------------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (ownerUUID != null) {
            tag.putUUID("owner", ownerUUID);
        }
        tag.putLong("placementTime", placementTimeMillis);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.hasUUID("owner")) {
            ownerUUID = tag.getUUID("owner");
        }
        placementTimeMillis = tag.getLong("placementTime");
    }
}
