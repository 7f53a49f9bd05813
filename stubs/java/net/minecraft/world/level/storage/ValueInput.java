// Stand-in for Minecraft (the host), not part of the mod: saved data being read, from a JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.Optional;
import java.util.function.Function;

public class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) {
        this.json = json;
    }

    /** Plumbing: the object being read. */
    public JsonObject json() { return json; }

    /** Empty when the key is missing or its value does not decode. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement value = json.get(key);
        return value == null ? Optional.empty() : codec.parse(JsonOps.INSTANCE, value).result();
    }

    private <T> T number(String key, Function<Number, T> convert, T fallback) {
        return json.get(key) instanceof JsonPrimitive p && p.isNumber() ? convert.apply(p.getAsNumber()) : fallback;
    }

    public int getIntOr(String key, int fallback) { return number(key, Number::intValue, fallback); }

    public long getLongOr(String key, long fallback) { return number(key, Number::longValue, fallback); }

    public float getFloatOr(String key, float fallback) { return number(key, Number::floatValue, fallback); }

    public double getDoubleOr(String key, double fallback) { return number(key, Number::doubleValue, fallback); }

    public byte getByteOr(String key, byte fallback) { return number(key, Number::byteValue, fallback); }

}
