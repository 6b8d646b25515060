// Stand-in for Minecraft's net.minecraft.client.KeyMapping; the host has no controls menu and reads raw keys, so a mapping keeps nothing.
package net.minecraft.client;

public class KeyMapping {

    public KeyMapping(String name, int defaultKey, String category) {
    }
}
