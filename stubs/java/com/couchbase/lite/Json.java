// Stand-in for Couchbase Lite 1.x (com.couchbase.lite): the served library needs a native SQLite
// build that is not served and can't load on the JVM. A small document store kept in one JSON file
// per database; only the members the app calls.
package com.couchbase.lite;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON conversion of document bodies, view keys and values. Everything stored goes through
 * {@link #normalize}, so values read back are what a JSON parser gives: maps, lists, strings,
 * booleans, null, and numbers as Integer (integral, fits an int), Long (integral, larger) or Double
 * (written with a fraction or an exponent).
 */
final class Json {

    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .serializeSpecialFloatingPointValues()
            .disableHtmlEscaping()
            .create();

    private Json() {
    }

    static String write(Object value) {
        return GSON.toJson(value);
    }

    /**
     * Round trip through JSON text: Java arrays become lists, beans become maps, numbers take their
     * parsed type.
     */
    static Object normalize(Object value) {
        try {
            return read(new StringReader(write(value)));
        } catch (IOException e) {
            throw new IllegalArgumentException("Value can't be stored as JSON: " + value, e);
        }
    }

    static Object read(Reader in) throws IOException {
        JsonReader reader = new JsonReader(in);
        reader.setLenient(true);
        Object value = readValue(reader);
        if (reader.peek() != JsonToken.END_DOCUMENT) {
            throw new IOException("Trailing content after JSON value");
        }
        return value;
    }

    private static Object readValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    map.put(name, readValue(reader));
                }
                reader.endObject();
                return map;
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(readValue(reader));
                }
                reader.endArray();
                return list;
            case STRING:
                return reader.nextString();
            case NUMBER:
                return parseNumber(reader.nextString());
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                throw new IOException("Unexpected JSON token " + reader.peek());
        }
    }

    private static Number parseNumber(String literal) {
        if (literal.indexOf('.') < 0 && literal.indexOf('e') < 0 && literal.indexOf('E') < 0) {
            try {
                long value = Long.parseLong(literal);
                if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                    return (int) value;
                }
                return value;
            } catch (NumberFormatException e) {
                // Too large for a long, or NaN/Infinity: falls through to Double.
            }
        }
        return Double.valueOf(literal);
    }

    /**
     * Deep copy of a normalized value, so callers can't change what is stored.
     */
    @SuppressWarnings("unchecked")
    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                copy.put(entry.getKey(), copy(entry.getValue()));
            }
            return copy;
        } else if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<Object>) value) {
                copy.add(copy(item));
            }
            return copy;
        }
        return value;
    }

    /**
     * Read-only copy of a stored document body, as documents and map functions see it.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> copyProperties(Map<String, Object> properties) {
        return Collections.unmodifiableMap((Map<String, Object>) copy(properties));
    }
}
