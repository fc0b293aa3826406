/*
 * Builds the JSON body for a search request from SearchParameters. Fields are added conditionally:
 * cards, exactly one of brand id, tags or query text, an optional discount id, a location or zone,
 * the serialized user and a days filter. "platform" is always added. The user and days sections
 * follow the same rules as the discount query body.
 */
package com.obbevio.network.type_adapters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.obbevio.model.Brand;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.request_params.SearchParameters;

import java.lang.reflect.Type;
import java.util.List;

/**
 * This class defines how the Search Request parameters are sent to the API
 */

public class SearchParametersTypeAdapter  implements JsonSerializer<SearchParameters> {

    @Override
    public JsonElement serialize(SearchParameters src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject json = new JsonObject();

        List<CardBookmark> bookmarkedCards = src.getBookmarkedCards();
        // The bookmark list only decides whether "cards" is sent; the strings themselves come from
        // getParameterCards().
        if (bookmarkedCards != null && !bookmarkedCards.isEmpty()) {
            List<String> paramCards = src.getParameterCards();
            JsonArray paramCardsArr = new JsonArray();
            for (String paramCard : paramCards) {
                paramCardsArr.add(paramCard);
            }
            json.add("cards", paramCardsArr);
        }

        Long brandId = src.getBrandId();
        List<Long> tagsIds = src.getTags();
        // Exactly one search key is sent: brand_id wins over tags, and "q" is used only when there
        // is no brand and no non-empty tag list.
        if (brandId != null) {
            json.addProperty("brand_id", brandId);
        } else if (tagsIds != null && !tagsIds.isEmpty()) {
            JsonArray tagsParam = new JsonArray();
            for (Long tagId : tagsIds) {
                tagsParam.add(tagId);
            }
            json.add("tags", tagsParam);
        } else {
            json.addProperty("q", src.getQueryString());
        }

        // When present, the discount id is added as "id" alongside the search key above.
        if (src.getDiscountId() != null) {
            json.addProperty("id", src.getDiscountId());
        }

        Double lat = src.getLatitude();
        Double lon = src.getLongitude();
        Long zoneId = src.getZoneId();

        Log.d("MIRO BUSCAME POR FAVOR", String.valueOf(zoneId));

        // Coordinates win over the zone id; distance is the radius times 1000, so a radius of 5
        // becomes 5000.
        if (lat != null && lon != null) {
            JsonObject latLonJson = new JsonObject();
            latLonJson.addProperty("lat", lat);
            latLonJson.addProperty("lon", lon);
            latLonJson.addProperty("distance", src.getRadius() * 1000);
            json.add("location", latLonJson);
        } else if (zoneId != null){
            JsonArray zoneIds = new JsonArray();
            zoneIds.add(zoneId);
            json.add("zone_id", zoneIds);
        }

        if (src.getUser() != null) {
            Gson gson = new Gson();
            // Serialized with a plain Gson, then trimmed below; the edits go through
            // userJsonObject, the same object added as "user".
            JsonElement userJson = gson.toJsonTree(src.getUser());
            JsonObject userJsonObject = userJson.getAsJsonObject();

            if (src.getUser().getBookmarkedBrands() != null) {
                JsonArray brandIds = new JsonArray();
                for (Brand brand : src.getUser().getBookmarkedBrands()) {
                    brandIds.add(brand.getId());
                }
                userJsonObject.add("brands", brandIds);
            }

            // A "cards" or "brands" key is kept only if it holds a non-empty array.
            JsonArray cardsJsonArr = userJsonObject.getAsJsonArray("cards");
            if (cardsJsonArr == null || cardsJsonArr.size() == 0) { // no bookmarked cards
                userJsonObject.remove("cards");
            }

            JsonArray brandsJsonArr = userJsonObject.getAsJsonArray("brands");
            if (brandsJsonArr == null || brandsJsonArr.size() == 0) { // no bookmarked brands
                userJsonObject.remove("brands");
            }
            json.add("user", userJson);
        }

        List<Integer> days = src.getDays();
        // all seven days selected means no day filter
        if (days != null && !days.isEmpty() && days.size() != 7) {
            JsonArray daysJsonArr = new JsonArray();
            for (Integer day : days) {
                daysJsonArr.add(day);
            }
            json.add("days", daysJsonArr);
        }

        json.addProperty("platform", "android");

        return json;
    }
}
