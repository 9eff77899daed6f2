/*
 * Builds a Gson instance whose Map<String, Object> deserialization keeps whole numbers as Long
 * rather than Double. The registered adapter walks the JSON tree recursively. Arrays become
 * ArrayLists, objects become LinkedTreeMaps, and primitives become Boolean, String, Long or
 * Double. Only the exact Map<String, Object> type goes through this adapter; other types use
 * Gson's default handling.
 */
package com.torsarix.sdk.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GsonUtil {

    public Gson getAdvancedGsonParser() {
        GsonBuilder builder = new GsonBuilder();

        // The anonymous TypeToken subclass captures the full generic type, so the adapter is
        // registered for Map<String, Object> exactly, not for raw Map.
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        MapDeserializerDoubleAsIntFix mapDeserializer = new MapDeserializerDoubleAsIntFix();
        builder.registerTypeAdapter(type, mapDeserializer);

        return builder.create();
    }

    /**
     * Inner non-static class, so every instance is tied to an enclosing GsonUtil, which
     * getAdvancedGsonParser() supplies.
     */
    private class MapDeserializerDoubleAsIntFix implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            return deserializeMap(json, type, context);
        }

        public Map<String, Object> deserializeMap(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            // Casts the converted root to Map. A root array becomes a List and a root string a
            // String, so either throws ClassCastException here. JSON null gives null.
            return (Map) convertElement(json);
        }

        private Object convertElement(JsonElement json) {
            if (json.isJsonArray()) {
                List list = new ArrayList();
                JsonArray arr = json.getAsJsonArray();
                // Each element is converted recursively, so nested arrays and objects inside the
                // array are converted the same way.
                for (JsonElement anArr : arr) {
                    list.add(convertElement(anArr));
                }
                return list;
            } else if (json.isJsonObject()) {
                // LinkedTreeMap keeps keys in the order they appear in the JSON.
                Map<String, Object> map = new LinkedTreeMap<>();
                JsonObject obj = json.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
                for(Map.Entry<String, JsonElement> entry: entitySet) {
                    map.put(entry.getKey(), convertElement(entry.getValue()));
                }

                return map;

            } else if (json.isJsonPrimitive()) {
                JsonPrimitive prim = json.getAsJsonPrimitive();
                if (prim.isBoolean()) {
                    return prim.getAsBoolean();
                } else if (prim.isString()) {
                    return prim.getAsString();
                } else if (prim.isNumber()) {
                    Number num = prim.getAsNumber();
                    // A number becomes Long when its value equals its long value. 5.0 gives 5L,
                    // while 5.5 (or -5.5) differs from its long value 5 (or -5), so it stays a Double.
                    if (num.doubleValue() == num.longValue())
                        return num.longValue();
                    else {
                        return num.doubleValue();
                    }
                }
            }
            // JSON null, or any element not matched above, becomes Java null.
            return null;
        }
    }
}
