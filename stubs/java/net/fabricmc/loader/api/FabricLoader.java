// Stand-in for Fabric Loader, not part of the mod: where the mods' config files live.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.Launch;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Launch.LOADER;
    }

    /** The folder the run chose: Launch.start's argument, else the system property fabric.configDir, else ./config. */
    Path getConfigDir();
}
