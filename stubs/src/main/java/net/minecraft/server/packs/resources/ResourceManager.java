// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {

    Optional<Resource> getResource(ResourceLocation location);

    /** Serves data/<namespace>/<path> from the classpath, as the mods' own data packs. */
    static ResourceManager fromClasspath() {
        return location -> Optional.ofNullable(ResourceManager.class.getClassLoader()
                        .getResource("data/" + location.getNamespace() + "/" + location.getPath()))
                .map(Resource::new);
    }
}
