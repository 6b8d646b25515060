// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.ToastComponent: the toasts shown, printed as they appear.
package net.minecraft.client.gui.components.toasts;

import java.util.LinkedHashMap;
import java.util.Map;

public class ToastComponent {

    private final Map<Object, String> shown = new LinkedHashMap<>();

    /** Shows a toast, or updates the one already shown under the same id. */
    public void addOrUpdate(Object id, String text) {
        shown.put(id, text);
        System.out.println("[toast] " + text);
    }
}
