// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent; the host has no controls menu to list mappings in.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {

    public void register(KeyMapping mapping) {
    }
}
