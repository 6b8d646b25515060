// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.SystemToast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;

public class SystemToast {

    private SystemToast() {}

    public static void addOrUpdate(ToastComponent toasts, SystemToastId id, Component title, Component message) {
        toasts.show(title.getString() + ": " + message.getString());
    }

    /** Which toast a message updates; one is shown at a time here, so it carries nothing. */
    public static class SystemToastId {
        public SystemToastId(long displayTime) {
        }
    }
}
