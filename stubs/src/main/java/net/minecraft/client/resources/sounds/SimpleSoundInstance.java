// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance {

    private final SoundEvent sound;
    private final float pitch;

    private SimpleSoundInstance(SoundEvent sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    /** A sound for the interface, not placed in the world. */
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        // The volume argument is dropped here; Minecraft's forUI keeps it as the sound's volume.
        return new SimpleSoundInstance(sound, pitch);
    }

    public ResourceLocation getLocation() { return sound.getLocation(); }

    public float getPitch() { return pitch; }
}
