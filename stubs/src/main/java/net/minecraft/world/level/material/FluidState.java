// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState (no fluids in this world).
package net.minecraft.world.level.material;

public final class FluidState {
}
