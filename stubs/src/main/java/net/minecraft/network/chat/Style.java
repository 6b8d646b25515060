// Stand-in for Minecraft's net.minecraft.network.chat.Style: an immutable colour and click action.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {

    public static final Style EMPTY = new Style(null, null);

    /**
     * Colour is a plain RGB Integer here, where Minecraft's Style holds a TextColor.
     */
    private final Integer color;
    private final ClickEvent clickEvent;

    private Style(Integer color, ClickEvent clickEvent) {
        this.color = color;
        this.clickEvent = clickEvent;
    }

    public Integer getColor() { return color; }

    public Style withColor(int rgb) { return new Style(rgb, clickEvent); }

    public Style withColor(ChatFormatting formatting) { return new Style(formatting.getColor(), clickEvent); }

    public Style withClickEvent(ClickEvent event) { return new Style(color, event); }
}
