package com.calvera.coinconverter.bounty;

import com.calvera.coinconverter.coinconverter;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Board state kept in overworld saved data: four slot bounty IDs and the time of the last roll.
 */
public class BountyBoardData extends SavedData {

    public static final int NUM_SLOTS = 4;
    /**
     * A fixed zone keeps the daily noon roll on Eastern time, including DST shifts, whatever the
     * server's own zone is.
     */
    private static final ZoneId EASTERN = ZoneId.of("America/New_York");

    public static final Factory<BountyBoardData> FACTORY = new Factory<>(
        BountyBoardData::new,
        BountyBoardData::load,
        null
    );

    /** Current bounty IDs occupying each board slot. Empty string means unfilled. */
    private final String[] slots = {"", "", "", ""};

    /** Wall-clock timestamp (ms) of the last re-roll. Zero means never rolled. */
    private long lastRollTimestamp = 0;

    public static BountyBoardData get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(FACTORY, "coinconverter_bounty_board");
    }

    // ─── Roll logic ────────────────────────────────────────────────────────

    /**
     * Returns true if the current time is past noon Eastern time AND the last
     * roll happened before today's noon.
     */
    public boolean needsRoll() {
        ZonedDateTime now = ZonedDateTime.now(EASTERN);
        ZonedDateTime todayNoon = now.toLocalDate().atTime(12, 0).atZone(EASTERN);
        // This allows at most one roll per day. With lastRollTimestamp at 0, a fresh board rolls
        // as soon as today's noon has passed, but not before.
        return now.isAfter(todayNoon) && lastRollTimestamp < todayNoon.toInstant().toEpochMilli();
    }

    /** Randomly fills all 4 slots from the provided catalog list. */
    public void roll(List<BountyData> allBounties) {
        // Clearing first leaves surplus slots empty. With 2 bounties, slots 2 and 3 stay "".
        Arrays.fill(slots, "");
        if (!allBounties.isEmpty()) {
            // Shuffle reorders its list in place. Copying keeps the caller's list unchanged and
            // accepts unmodifiable input.
            List<BountyData> shuffled = new ArrayList<>(allBounties);
            Collections.shuffle(shuffled);
            for (int i = 0; i < Math.min(NUM_SLOTS, shuffled.size()); i++) {
                slots[i] = shuffled.get(i).id();
            }
        }
        // This is stamped even when the catalog is empty, so no retry happens until the next noon.
        lastRollTimestamp = System.currentTimeMillis();
        setDirty();
        coinconverter.LOGGER.info("Bounty board re-rolled: slot0={} slot1={} slot2={} slot3={}",
                (Object[]) slots);
    }

    /** Returns true if the given bounty ID currently occupies a board slot. */
    public boolean isOnBoard(String bountyId) {
        // Without this check, an empty ID would match every unfilled slot.
        if (bountyId.isEmpty()) return false;
        for (String s : slots) {
            if (s.equals(bountyId)) return true;
        }
        return false;
    }

    /**
     * Returns the current board slots resolved against the given bounty catalog.
     * Empty slots produce a sentinel BountyData with an empty ID.
     */
    public List<BountyData> getBoardSlots(List<BountyData> allBounties) {
        List<BountyData> result = new ArrayList<>(NUM_SLOTS);
        for (String slotId : slots) {
            if (slotId.isEmpty()) {
                result.add(emptySentinel());
            } else {
                // A slot whose ID is no longer in the catalog also resolves to the sentinel.
                result.add(allBounties.stream()
                        .filter(b -> b.id().equals(slotId))
                        .findFirst()
                        .orElse(emptySentinel()));
            }
        }
        return result;
    }

    public static BountyData emptySentinel() {
        return new BountyData("", "", "", 0, "", 0);
    }

    // ─── NBT persistence ───────────────────────────────────────────────────

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        for (int i = 0; i < NUM_SLOTS; i++) {
            tag.putString("slot" + i, slots[i]);
        }
        tag.putLong("lastRoll", lastRollTimestamp);
        return tag;
    }

    public static BountyBoardData load(CompoundTag tag, HolderLookup.Provider registries) {
        BountyBoardData d = new BountyBoardData();
        for (int i = 0; i < NUM_SLOTS; i++) {
            // A missing key reads as "", which leaves that slot unfilled.
            d.slots[i] = tag.getString("slot" + i);
        }
        d.lastRollTimestamp = tag.getLong("lastRoll");
        return d;
    }
}
