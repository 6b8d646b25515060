// Stand-in for Minecraft's net.minecraft.core.HolderLookup: the lookup handed to save and load code.
package net.minecraft.core;

public interface HolderLookup {

    interface Provider {
        Provider EMPTY = new Provider() {};
    }
}
