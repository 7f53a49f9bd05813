// Stand-in for Minecraft (the host), not part of the mod: how a synced entity value is copied to the client.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T copy(T value) {
        return value;
    }
}
