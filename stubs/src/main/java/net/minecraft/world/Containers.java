// Stand-in for Minecraft's net.minecraft.world.Containers.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {

    private Containers() {}

    /** Drops the stack on the ground at the position. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        level.addGroundItem(stack, x, y, z);
    }
}
