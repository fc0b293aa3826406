/*
 * Builds the JSON body for a discount query from DiscountParameters. Sections are added only when
 * they have content: a location or zone, cards, categories, the serialized user and days.
 * "platform" is always set. The user object is serialized with a plain Gson and then has its
 * brands collapsed to ids and empty card or brand arrays removed.
 */
package com.obbevio.network.type_adapters;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.obbevio.model.Brand;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.Category;
import com.obbevio.model.request_params.DiscountParameters;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class defines how the local Discount Request Parameters are pushed to the API
 */

public class DiscountParametersTypeAdapter implements JsonSerializer<DiscountParameters> {

    @Override
    public JsonElement serialize(DiscountParameters src,
                                 Type typeOfSrc,
                                 JsonSerializationContext context) {
        JsonObject json = new JsonObject();
        Double lat = src.getLatitude();
        Double lon = src.getLongitude();
        Long zoneId = src.getZoneId();

        // A full coordinate pair takes precedence over the zone; with neither, no location filter
        // is sent. Distance is the radius times 1000, so a radius of 2 is sent as 2000.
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

        List<CardBookmark> bookmarkedCards = src.getBookmarkedCards();
        if (bookmarkedCards != null && !bookmarkedCards.isEmpty()) {
            JsonArray paramCards = new JsonArray();
            for (CardBookmark card: bookmarkedCards) {
                Long bankId = card.getBankId();
                // Each card is encoded as "bankId|cardId", with an empty bank part when the bank
                // id is null or 0; bank 12 with card 34 gives "12|34", and bank 0 gives "|34".
                final String paramCard = String.format(Locale.US, "%1$s|%2$d",
                        (bankId != null && bankId != 0) ? String.valueOf(bankId) : "",
                        card.getCardId());
                paramCards.add(paramCard);
            }
            json.add("cards", paramCards);
        }

        List<Category> categories = src.getCategories();
        List<Long> paramCategories = new ArrayList<>();
        if (categories != null && !categories.isEmpty()) {

            for (Category category: categories) {
                // A category with bookmarked ids contributes those ids in place of its own:
                // category 5 with bookmarked [7, 8] adds 7 and 8, while category 9 with none adds
                // 9. Duplicates are kept.
                if (category.getBookmarked() != null && !category.getBookmarked().isEmpty()) {
                    paramCategories.addAll(category.getBookmarked());
                } else {
                    paramCategories.add(category.getId());
                }
            }
        }
        if (!paramCategories.isEmpty()) {
            JsonArray categoriesArr = new JsonArray();
            for (Long categoryId : paramCategories) {
                categoriesArr.add(categoryId);
            }
            json.add("categories", categoriesArr);
        }

        if (src.getUser() != null) {
            // A plain Gson has none of these custom adapters registered, so the user's fields use
            // Gson's default conversion.
            Gson gson = new Gson();
            JsonElement userJson = gson.toJsonTree(src.getUser());
            JsonObject userJsonObject = userJson.getAsJsonObject();

            if (src.getUser().getBookmarkedBrands() != null) {
                JsonArray brandIds = new JsonArray();
                for (Brand brand : src.getUser().getBookmarkedBrands()) {
                    brandIds.add(brand.getId());
                }
                // Replaces whatever Gson produced for "brands" with just the brand ids.
                userJsonObject.add("brands", brandIds);
            }

            // userJsonObject is the same object as userJson, so these removals change what is
            // added as "user" below.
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
