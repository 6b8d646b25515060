/*
 * Keeps two kinds of bounty bookkeeping in world saved data under one overworld storage key:
 * submissions waiting for approval, and reward items queued per player for later claiming. Every
 * mutating method calls setDirty so the state is written out through save, and load rebuilds the
 * same collections from that tag. The two collections are independent; nothing here moves an entry
 * from the approval list into the reward queue.
 */
package com.calvera.coinconverter.bounty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class BountyPendingData extends SavedData {

    // ─── Inner records ─────────────────────────────────────────────────────

    public record PendingApproval(
            UUID playerUuid,
            String playerName,
            String bountyId,
            String bountyName,
            String rewardItem,
            int rewardQuantity,
            long submittedAt
    ) {}

    /**
     * One queued grant of quantity items of itemId; a player can hold several, kept in the order
     * they were added.
     */
    public record PendingReward(String itemId, int quantity) {}

    // ─── State ─────────────────────────────────────────────────────────────

    public static final Factory<BountyPendingData> FACTORY = new Factory<>(
            BountyPendingData::new,
            BountyPendingData::load,
            null
    );

    /**
     * Insertion-ordered and allowing duplicates, so the same player and bounty can be submitted
     * more than once.
     */
    private final List<PendingApproval> approvals = new ArrayList<>();
    /**
     * LinkedHashMap keeps players in the order their first reward was queued, so save writes them
     * in that order and load restores it.
     */
    private final Map<UUID, List<PendingReward>> pendingRewards = new LinkedHashMap<>();

    /**
     * The first call creates an empty instance through the constructor; later calls or a restart
     * get the instance that load built from the saved tag.
     */
    public static BountyPendingData get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(FACTORY, "coinconverter_bounty_pending");
    }

    // ─── Approvals ─────────────────────────────────────────────────────────

    public void addApproval(UUID uuid, String playerName, BountyData bounty) {
        // The bounty's name and reward are copied at submission time, so a later catalog change
        // does not alter a pending entry; submittedAt is wall-clock milliseconds.
        approvals.add(new PendingApproval(uuid, playerName, bounty.id(), bounty.name(),
                bounty.rewardItem(), bounty.rewardQuantity(), System.currentTimeMillis()));
        setDirty();
    }

    public List<PendingApproval> getApprovals() {
        // A read-only view of the live list: approvals added or removed later are visible through
        // it.
        return Collections.unmodifiableList(approvals);
    }

    /** All pending approvals whose playerName matches (case-insensitive). */
    public List<PendingApproval> getApprovalsByName(String playerName) {
        // Case-insensitive, so "Steve" matches an entry stored as "steve"; toList returns an
        // unmodifiable snapshot.
        return approvals.stream()
                .filter(a -> a.playerName().equalsIgnoreCase(playerName))
                .toList();
    }

    /** All pending approvals for a specific player UUID (all bounties). */
    public List<PendingApproval> getApprovalsByUUID(UUID uuid) {
        return approvals.stream()
                .filter(a -> a.playerUuid().equals(uuid))
                .toList();
    }

    /** Distinct player names that have at least one pending approval. */
    public Set<String> getPendingPlayerNames() {
        // Deduplicates on the exact stored spelling, so names differing only in case both appear;
        // order follows first submission.
        Set<String> names = new LinkedHashSet<>();
        approvals.forEach(a -> names.add(a.playerName()));
        return names;
    }

    /** Removes the approval for a specific player + bounty combo. */
    public void removeApproval(UUID uuid, String bountyId) {
        // Removes every matching entry, duplicates included, and marks the data dirty even when
        // nothing matched.
        approvals.removeIf(a -> a.playerUuid().equals(uuid) && a.bountyId().equals(bountyId));
        setDirty();
    }

    /** Removes ALL approvals for a player. */
    public void removeAllForPlayer(UUID uuid) {
        approvals.removeIf(a -> a.playerUuid().equals(uuid));
        setDirty();
    }

    // ─── Pending rewards ───────────────────────────────────────────────────

    public void addPendingReward(UUID uuid, String itemId, int quantity) {
        // The list is created on a player's first reward; further rewards pile up until claimed,
        // and the same item queued twice stays as two entries.
        pendingRewards.computeIfAbsent(uuid, k -> new ArrayList<>())
                .add(new PendingReward(itemId, quantity));
        setDirty();
    }

    /** Returns and clears all pending rewards for the player. */
    public List<PendingReward> claimPendingRewards(UUID uuid) {
        // The entry is removed before the check, so an empty list is dropped without setDirty and
        // an immutable empty list is returned; otherwise the caller receives the removed list
        // itself, no longer held here.
        List<PendingReward> list = pendingRewards.remove(uuid);
        if (list == null || list.isEmpty()) return Collections.emptyList();
        setDirty();
        return list;
    }

    // ─── NBT ───────────────────────────────────────────────────────────────

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Each approval becomes a compound with short keys such as "bounty_nm" and "qty"; load
        // reads exactly these keys, so they must change together.
        ListTag approvalList = new ListTag();
        for (PendingApproval a : approvals) {
            CompoundTag e = new CompoundTag();
            e.putUUID("uuid", a.playerUuid());
            e.putString("name", a.playerName());
            e.putString("bounty_id", a.bountyId());
            e.putString("bounty_nm", a.bountyName());
            e.putString("item", a.rewardItem());
            e.putInt("qty", a.rewardQuantity());
            e.putLong("submitted", a.submittedAt());
            approvalList.add(e);
        }
        tag.put("approvals", approvalList);

        // One compound per player holding the uuid and a nested "items" list of item and qty
        // pairs.
        ListTag rewardList = new ListTag();
        for (Map.Entry<UUID, List<PendingReward>> entry : pendingRewards.entrySet()) {
            CompoundTag pe = new CompoundTag();
            pe.putUUID("uuid", entry.getKey());
            ListTag items = new ListTag();
            for (PendingReward r : entry.getValue()) {
                CompoundTag ie = new CompoundTag();
                ie.putString("item", r.itemId());
                ie.putInt("qty", r.quantity());
                items.add(ie);
            }
            pe.put("items", items);
            rewardList.add(pe);
        }
        tag.put("pending_rewards", rewardList);
        return tag;
    }

    public static BountyPendingData load(CompoundTag tag, HolderLookup.Provider registries) {
        BountyPendingData data = new BountyPendingData();

        // getList with TAG_COMPOUND yields an empty list when the key is absent or holds another
        // type, so a tag without approvals loads as an empty list.
        ListTag approvalList = tag.getList("approvals", Tag.TAG_COMPOUND);
        for (int i = 0; i < approvalList.size(); i++) {
            CompoundTag e = approvalList.getCompound(i);
            data.approvals.add(new PendingApproval(
                    e.getUUID("uuid"), e.getString("name"),
                    e.getString("bounty_id"), e.getString("bounty_nm"),
                    e.getString("item"), e.getInt("qty"), e.getLong("submitted")
            ));
        }

        // Players are put back in saved order, which keeps the LinkedHashMap ordering across
        // restarts.
        ListTag rewardList = tag.getList("pending_rewards", Tag.TAG_COMPOUND);
        for (int i = 0; i < rewardList.size(); i++) {
            CompoundTag pe = rewardList.getCompound(i);
            UUID uuid = pe.getUUID("uuid");
            ListTag items = pe.getList("items", Tag.TAG_COMPOUND);
            List<PendingReward> rewards = new ArrayList<>();
            for (int j = 0; j < items.size(); j++) {
                CompoundTag ie = items.getCompound(j);
                rewards.add(new PendingReward(ie.getString("item"), ie.getInt("qty")));
            }
            data.pendingRewards.put(uuid, rewards);
        }

        return data;
    }
}
