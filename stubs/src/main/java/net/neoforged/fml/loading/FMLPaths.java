// Stand-in for NeoForge's net.neoforged.fml.loading.FMLPaths: folders under the game directory, the working directory.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return Paths.get(System.getProperty("user.dir")).toAbsolutePath().resolve(relative);
    }
}
