// Stand-in for Minecraft's net.minecraft.util.profiling.ProfilerFiller (no profiling here).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {};
}
