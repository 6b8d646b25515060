// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager: prints what it plays.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public class SoundManager {

    public void play(SimpleSoundInstance sound) {
        System.out.printf("[sound] %s (ui, pitch %.2f)%n", sound.getLocation(), sound.getPitch());
    }
}
