/*
 * Gson serializer and deserializer for Date fields, using the API's fixed text format in
 * Locale.US. A new SimpleDateFormat is made on each call because it keeps mutable state between
 * uses. Unparseable input is logged and becomes null rather than failing the whole parse.
 */
package com.obbevio.network.type_adapters;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between Date and the API's "yyyy-MM-dd HH:mm:ss" text, in Locale.US so that the digits
 * and calendar are the API's whatever the device's locale.
 */
public class DateTypeAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {

    public static final String DATE_API_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public Date deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
        Date date = null;
        SimpleDateFormat df = new SimpleDateFormat(DATE_API_FORMAT, Locale.US);
        try {
            String dateString = json.getAsString();
            // The API's "0" and an empty string both mean no date, so they yield null without
            // trying to parse.
            if (!dateString.equals("0") && !TextUtils.isEmpty(dateString))
                date = df.parse(dateString);
        } catch (ParseException e) {
            Log.w(this.getClass().getName(), "Unable to parse date from the API. Returning null.",
                    e);
        }
        return date;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // A null Date produces a null element.
        if (src == null) {
            return null;
        } else {
            DateFormat df = new SimpleDateFormat(DATE_API_FORMAT, Locale.US);
            String dateFormatted = df.format(src);
            return new JsonPrimitive(dateFormatted);
        }
    }
}
