// Stand-in for Fabric Loader's FabricLoader (see README: stubs/).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The config folder of the game folder, which is the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
