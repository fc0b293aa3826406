/*
 * Part of the stand-in for the app's own backend (see BackendServer): reading request JSON,
 * where a value of the wrong type is a 400.
 */
package com.obbevio.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {

    private Json() {
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return asString(value, key);
    }

    /** The first of the keys present, for request bodies whose key names vary. */
    static String str(JsonObject object, String... keys) {
        for (String key : keys) {
            String value = str(object, key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    static boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return false;
        }
        if (!value.isJsonPrimitive()) {
            throw new ApiException(400, "Parámetro inválido: " + key);
        }
        return value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean()
                : Boolean.parseBoolean(value.getAsString());
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (!value.isJsonArray()) {
            throw new ApiException(400, "Parámetro inválido: " + key);
        }
        return value.getAsJsonArray();
    }

    static JsonObject object(JsonObject object, String key) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (!value.isJsonObject()) {
            throw new ApiException(400, "Parámetro inválido: " + key);
        }
        return value.getAsJsonObject();
    }

    static Long optLong(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : asLong(value, key);
    }

    static long asLong(JsonElement value, String name) {
        try {
            if (value != null && value.isJsonPrimitive()) {
                return Long.parseLong(value.getAsString().trim());
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiException(400, "Parámetro inválido: " + name);
    }

    static double asDouble(JsonElement value, String name) {
        try {
            if (value != null && value.isJsonPrimitive()) {
                return Double.parseDouble(value.getAsString().trim());
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiException(400, "Parámetro inválido: " + name);
    }

    static String asString(JsonElement value, String name) {
        if (value == null || !value.isJsonPrimitive()) {
            throw new ApiException(400, "Parámetro inválido: " + name);
        }
        return value.getAsString();
    }
}
