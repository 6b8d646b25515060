// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (the vanilla sounds the mod plays).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    private SoundEvents() {}

    public static final SoundEvent LEVER_CLICK = event("block.lever.click");
    /**
     * These are direct holders, not registry references as in the game.
     */
    public static final Holder<SoundEvent> NOTE_BLOCK_HAT = Holder.direct(event("block.note_block.hat"));
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = Holder.direct(event("block.note_block.pling"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = Holder.direct(event("block.note_block.bass"));

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
