// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Unlike Minecraft's Screen, render here only centres the title at y 15, and clicks and scrolls
 * are never handled, where Minecraft's draws the screen's widgets and passes these events to them.
 */
public abstract class Screen {

    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() { return title; }

    public static boolean hasShiftDown() { return Minecraft.getInstance().keyboardHandler.shiftDown; }

    public static boolean hasControlDown() { return Minecraft.getInstance().keyboardHandler.controlDown; }

    /** Lays the screen out for the window, between ScreenEvent.Init.Pre and Post. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(this));
        init();
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected void init() {}

    /** One client tick, 20 a second, whatever the frame rate. */
    public void tick() {}

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(font, title.getString(), width / 2, 15, 0xFFFFFF);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public void onClose() { minecraft.setScreen(null); }

    /** Called once the screen has been replaced or closed. */
    public void removed() {}
}
