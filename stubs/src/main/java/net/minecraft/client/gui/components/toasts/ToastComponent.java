// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.ToastComponent: prints each toast as it appears.
package net.minecraft.client.gui.components.toasts;

public class ToastComponent {

    public void show(String text) {
        System.out.println("[toast] " + text);
    }
}
