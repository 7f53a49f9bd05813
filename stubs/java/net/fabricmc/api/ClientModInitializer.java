// Stand-in for Fabric Loader, not part of the mod: a "client" entrypoint of fabric.mod.json.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
