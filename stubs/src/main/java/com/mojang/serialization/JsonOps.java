// Stand-in for DataFixerUpper's JsonOps: DynamicOps over Gson's JsonElement trees.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

public final class JsonOps implements DynamicOps<JsonElement> {
    /**
     * Only this instance exists; Mojang's JsonOps also has a compressed one.
     */
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {}

    @Override public Object getValue(JsonElement in) {
        if (!(in instanceof JsonPrimitive p)) return null;
        return p.isString() ? p.getAsString() : p.isBoolean() ? p.getAsBoolean() : p.getAsNumber();
    }

    @Override public List<JsonElement> getList(JsonElement in) { return in instanceof JsonArray a ? a.asList() : null; }

    @Override public Map<String, JsonElement> getMap(JsonElement in) {
        return in instanceof JsonObject o ? o.asMap() : null;
    }
}
