// Stand-in for DataFixerUpper, not part of the mod: a tree format, read and written through Gson's tree.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    JsonElement toJson(T input);

    T fromJson(JsonElement json);
}
