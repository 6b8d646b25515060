// Stand-in for Minecraft's net.minecraft.nbt.ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {

    private final List<Tag> list = new ArrayList<>();

    /** Adds the tag; false when it is not of the list's element type. */
    public boolean add(Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType()) return false;
        return list.add(tag);
    }

    public int size() { return list.size(); }

    public boolean isEmpty() { return list.isEmpty(); }

    /** The type of the elements, 0 for an empty list. */
    public byte getElementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String getString(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag s ? s.getAsString() : "";
    }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.list.add(tag.copy());
        return copy;
    }

    @Override
    public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }

    @Override
    public int hashCode() { return list.hashCode(); }

    @Override
    public String toString() { return list.toString(); }
}
