// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: draws a menu's slots and sends slot clicks to the server's menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/**
 * Unlike Minecraft's container screen, this one draws no highlight on the hovered slot and has no
 * dragging, double-click or dropping outside the panel, and its clicks go straight to the server's
 * menu in the same process.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {

    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY = imageHeight - 94;
    protected final T menu;
    protected final Component playerInventoryTitle = Component.translatableWithFallback("container.inventory", "Inventory");
    protected int leftPos;
    protected int topPos;
    private Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() { return menu; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Background, slots, labels at the panel's origin, then the carried stack; the hovered slot's tooltip is renderTooltip's. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        hoveredSlot = null;
        graphics.translate(leftPos, topPos);
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) continue;
            if (slot.hasItem()) graphics.renderItem(slot.getItem(), slot.x, slot.y);
            if (isHovering(slot, mouseX, mouseY)) hoveredSlot = slot;
        }
        renderLabels(graphics, mouseX, mouseY);
        graphics.translate(-leftPos, -topPos);
        if (!menu.getCarried().isEmpty()) graphics.renderItem(menu.getCarried(), mouseX - 8, mouseY - 8);
    }

    /** The hovered slot's tooltip, when nothing is carried; a screen calls it after render. */
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
            graphics.renderTooltip(font, hoveredSlot.getItem(), mouseX, mouseY);
        }
    }

    @Override
    public final void tick() {
        containerTick();
    }

    protected void containerTick() {}

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    private boolean isHovering(Slot slot, double mouseX, double mouseY) {
        double x = mouseX - leftPos;
        double y = mouseY - topPos;
        return x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17;
    }

    /** A click on a slot picks up or places; with Shift held it moves the stack across. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Slot slot : menu.slots) {
            if (slot.isActive() && isHovering(slot, mouseX, mouseY)) {
                slotClicked(slot, slot.index, button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
                return true;
            }
        }
        return false;
    }

    /** The click goes to the server's copy of this menu, which then sends its changes back. */
    protected void slotClicked(Slot slot, int slotId, int button, ClickType clickType) {
        // Minecraft applies a click to the client's menu and sends it as a packet. Here it goes
        // straight to the player's open menu, and only when the container ids match; otherwise it
        // has no effect.
        AbstractContainerMenu serverMenu = minecraft.player == null ? null : minecraft.player.containerMenu;
        if (serverMenu == null || serverMenu.containerId != menu.containerId) return;
        serverMenu.clicked(slotId, button, clickType, minecraft.player);
        serverMenu.broadcastChanges();
    }

    @Override
    public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }
}
