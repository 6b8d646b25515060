// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: named values; a missing or differently typed key reads as 0, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {

    /** Values are Byte, Integer, Long, UUID or Tag. */
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean isEmpty() { return tags.isEmpty(); }

    public void remove(String key) { tags.remove(key); }

    public void putByte(String key, byte value) { tags.put(key, value); }

    public void putInt(String key, int value) { tags.put(key, value); }

    public void putLong(String key, long value) { tags.put(key, value); }

    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }

    /**
     * Stores the UUID object itself here, where Minecraft stores it as a four-int array tag.
     */
    public void putUUID(String key, UUID value) { tags.put(key, value); }

    public Tag put(String key, Tag value) {
        tags.put(key, value);
        return value;
    }

    public byte getByte(String key) {
        return tags.get(key) instanceof Number n ? n.byteValue() : 0;
    }

    public int getInt(String key) {
        return tags.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long getLong(String key) {
        return tags.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public boolean hasUUID(String key) { return tags.get(key) instanceof UUID; }

    public UUID getUUID(String key) {
        if (tags.get(key) instanceof UUID uuid) return uuid;
        throw new IllegalArgumentException("Expected UUID-Tag for " + key);
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key; empty when it is missing or its elements are of another type. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) {
            return list;
        }
        return new ListTag();
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Prints the map form here, not the SNBT text Minecraft's CompoundTag gives.
     */
    @Override
    public String toString() { return tags.toString(); }
}
