// Stand-in for NeoForge's net.neoforged.fml.loading.FMLEnvironment: this game runs client and server in one process.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {

    private FMLEnvironment() {}

    public static Dist dist = Dist.CLIENT;
}
