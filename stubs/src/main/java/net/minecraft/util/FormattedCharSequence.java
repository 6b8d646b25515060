// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: one line of laid-out text.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String getText();
}
