// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.SystemToast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {

    private SystemToast() {}

    public static void addOrUpdate(ToastComponent toasts, SystemToastId id, Component title, Component message) {
        toasts.addOrUpdate(id, title.getString() + ": " + message.getString());
    }

    public static class SystemToastId {
        private final long displayTime;

        public SystemToastId(long displayTime) {
            this.displayTime = displayTime;
        }
    }
}
