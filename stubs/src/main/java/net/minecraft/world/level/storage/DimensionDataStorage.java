// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage: saved data by name, kept as tags across restarts.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {

    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> savedTags;

    /** savedTags is the world's stored data, which outlives this storage. */
    public DimensionDataStorage(Map<String, CompoundTag> savedTags) {
        this.savedTags = savedTags;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        CompoundTag tag = savedTags.get(name);
        T data = tag != null
                ? factory.deserializer().apply(tag.copy(), HolderLookup.Provider.EMPTY)
                : factory.constructor().get();
        cache.put(name, data);
        return data;
    }

    /** Writes each changed piece of data to its tag. */
    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                savedTags.put(name, data.save(new CompoundTag(), HolderLookup.Provider.EMPTY));
                data.setDirty(false);
            }
        });
    }
}
