// Stand-in for Fabric API, not part of the mod: registers a mod's key bindings (names must be unique).
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private static final Set<String> NAMES = new HashSet<>();

    private KeyBindingHelper() {}

    public static synchronized KeyMapping registerKeyBinding(KeyMapping mapping) {
        if (!NAMES.add(mapping.getName())) throw new IllegalArgumentException("Key binding already registered: " + mapping.getName());
        return mapping;
    }
}
