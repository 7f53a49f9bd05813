// Stand-in for Minecraft (the host), not part of the mod: saved data being written, kept as a JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

public class ValueOutput {
    private final JsonObject json;

    public ValueOutput() {
        this(new JsonObject());
    }

    public ValueOutput(JsonObject json) {
        this.json = json;
    }

    /** Plumbing: the object written so far. */
    public JsonObject json() { return json; }

    public <T> void store(String key, Codec<T> codec, T value) {
        json.add(key, codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow(m -> new IllegalStateException("Cannot save " + key + ": " + m)));
    }

    public void putInt(String key, int value) { json.addProperty(key, value); }

    public void putLong(String key, long value) { json.addProperty(key, value); }

    public void putFloat(String key, float value) { json.addProperty(key, value); }

    public void putDouble(String key, double value) { json.addProperty(key, value); }

    public void putByte(String key, byte value) { json.addProperty(key, value); }
}
