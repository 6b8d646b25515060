// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client of the one-process game, sharing the server's level and player.
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {

    /** The GUI-scaled window size screens are laid out for. */
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 300;

    private static Minecraft instance;

    public Player player;
    public Level level;
    public Screen screen;
    public final Font font = new Font();
    public final File gameDirectory;
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    private final SoundManager soundManager = new SoundManager();
    private final ToastComponent toasts = new ToastComponent();
    private final User user = new User("Player");
    public int mouseX;
    public int mouseY;

    private Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    /** The game directory is the working directory. */
    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft(new File(System.getProperty("user.dir")).getAbsoluteFile());
        return instance;
    }

    public SoundManager getSoundManager() { return soundManager; }

    public ToastComponent getToasts() { return toasts; }

    public User getUser() { return user; }

    /** Closes the open screen, if any, then opens the new one, if any. */
    public void setScreen(Screen newScreen) {
        Screen old = screen;
        if (old == null && newScreen == null) return;
        screen = null;
        if (old != null) {
            NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(old));
            old.removed();
        }
        screen = newScreen;
        if (newScreen != null) newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** One client tick: the open screen's. */
    public void tick() {
        if (screen != null) screen.tick();
    }

    /** Renders one frame of the open screen at the mouse position; null when no screen is open. */
    public GuiGraphics renderFrame() {
        if (screen == null) return null;
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, mouseX, mouseY, 0.0F);
        NeoForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics));
        return graphics;
    }
}
