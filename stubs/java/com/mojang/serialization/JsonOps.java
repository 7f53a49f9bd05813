// Stand-in for DataFixerUpper, not part of the mod: the ops of Gson's JSON tree itself.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    public JsonElement toJson(JsonElement input) { return input; }

    public JsonElement fromJson(JsonElement json) { return json; }
}
