// Stand-in for Minecraft's net.minecraft.network.chat.ComponentContents: the text a component holds.
package net.minecraft.network.chat;

@FunctionalInterface
public interface ComponentContents {
    String getText();
}
