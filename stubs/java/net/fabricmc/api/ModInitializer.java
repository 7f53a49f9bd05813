// Stand-in for Fabric Loader, not part of the mod: a "main" entrypoint of fabric.mod.json.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
