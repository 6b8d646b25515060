// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: records the text, items and tooltips a frame draws (colour fills are not kept).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * Unlike Minecraft's GuiGraphics, nothing is drawn: each string and item becomes a text line with
 * its origin-shifted position in getDrawn.
 */
public class GuiGraphics {

    private final List<String> drawn = new ArrayList<>();
    private int originX;
    private int originY;

    /** Moves the origin, as the pose's translation does. */
    public void translate(int dx, int dy) {
        originX += dx;
        originY += dy;
    }

    /**
     * An empty body that records nothing, where Minecraft fills the rectangle with the colour.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(String.format("text \"%s\" at %d,%d #%06X", text.replaceAll("\u00a7.", ""), x + originX, y + originY, color & 0xFFFFFF));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getText(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color, true);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add(String.format("item %s x%d at %d,%d", BuiltInRegistries.ITEM.getKey(stack.getItem()), stack.getCount(), x + originX, y + originY));
    }

    /**
     * The x and y are ignored and only the text is kept, where Minecraft draws the tooltip box
     * near that point.
     */
    public void renderTooltip(Font font, Component text, int x, int y) {
        drawn.add("tooltip: " + text.getString());
    }

    public void renderTooltip(Font font, ItemStack stack, int x, int y) {
        List<String> lines = new ArrayList<>();
        for (Component line : stack.getTooltipLines(Item.TooltipContext.EMPTY, Minecraft.getInstance().player, TooltipFlag.NORMAL)) {
            lines.add(line.getString());
        }
        drawn.add("tooltip: " + String.join(" | ", lines));
    }

    public void renderTooltip(Font font, List<FormattedCharSequence> lines, int x, int y) {
        List<String> text = new ArrayList<>();
        for (FormattedCharSequence line : lines) text.add(line.getText());
        drawn.add("tooltip: " + String.join(" | ", text));
    }

    /** What this frame drew, in order. */
    public List<String> getDrawn() { return drawn; }
}
