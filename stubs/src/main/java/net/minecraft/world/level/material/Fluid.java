// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid (no fluids in this world).
package net.minecraft.world.level.material;

public abstract class Fluid {
}
