/*
 * Keeps the wall-clock millisecond time of the last paid plush kill for each victim UUID, stored
 * in the overworld's saved-data storage so it outlives restarts. get loads or creates that single
 * instance. canKillForCoins compares the stored time with the configured cooldown. recordKill
 * updates the time and marks the data dirty so the game writes it through save.
 */
package com.calvera.coinconverter.plush;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public class PlushSavedData extends SavedData {

    private static final String ID = "coinconverter_plush";

    private final Map<UUID, Long> killCooldowns = new HashMap<>(); // victimUUID → killMs

    public static PlushSavedData get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
            new SavedData.Factory<>(PlushSavedData::new, (tag, provider) -> load(tag), null),
            ID);
    }

    public boolean canKillForCoins(UUID victimId) {
        Long last = killCooldowns.get(victimId);
        if (last == null) return true;
        // The cooldown in ms is minutes × 60,000, and the long literal keeps the product in long
        // arithmetic. At 60 minutes the limit is 3,600,000 ms, and because of >= a kill exactly at
        // that mark is allowed.
        return System.currentTimeMillis() - last >= PlushConfig.PVP_KILL_COOLDOWN_MINUTES * 60_000L;
    }

    public void recordKill(UUID victimId) {
        killCooldowns.put(victimId, System.currentTimeMillis());
        // Without setDirty the new entry would not be written out on the next world save.
        setDirty();
    }

    private static PlushSavedData load(CompoundTag tag) {
        PlushSavedData data = new PlushSavedData();
        // A missing list reads as empty, so the first load starts with no cooldowns.
        ListTag list = tag.getList("cooldowns", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            data.killCooldowns.put(entry.getUUID("victim"), entry.getLong("time"));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        killCooldowns.forEach((victim, time) -> {
            CompoundTag entry = new CompoundTag();
            entry.putUUID("victim", victim);
            entry.putLong("time",   time);
            list.add(entry);
        });
        tag.put("cooldowns", list);
        return tag;
    }
}
