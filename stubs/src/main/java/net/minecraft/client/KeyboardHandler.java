// Stand-in for Minecraft's net.minecraft.client.KeyboardHandler: the clipboard and the modifier keys held.
package net.minecraft.client;

public class KeyboardHandler {

    private String clipboard = "";
    public boolean shiftDown;
    public boolean controlDown;

    public String getClipboard() { return clipboard; }

    public void setClipboard(String text) {
        clipboard = text;
        System.out.println("[clipboard] " + text);
    }
}
