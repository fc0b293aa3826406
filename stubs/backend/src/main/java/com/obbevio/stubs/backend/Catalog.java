/*
 * Part of the stand-in for the app's own backend (see BackendServer): the read-only seed data
 * (categories, cards, brands with branches, zones, discounts, lead forms, deals) and the discount
 * filtering, sorting and rendering in the JSON shapes the app's models read.
 */
package com.obbevio.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Catalog {

    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Pattern TWO_FOR = Pattern.compile("(\\d+)\\s*x\\s*(\\d+)");
    private static final Pattern NUMBER = Pattern.compile("(\\d+)");

    final JsonObject mSeed;
    final JsonArray mCategories;
    final JsonArray mCardGroups;
    final JsonArray mZones;
    final JsonArray mEstates;
    final JsonArray mDealsZones;
    final String mDisclaimer;
    final JsonObject mAndroidPlatform;
    final Map<Long, JsonObject> mCategoriesById = new LinkedHashMap<>();
    final Map<Long, Long> mParentOf = new HashMap<>();
    final Map<Long, JsonObject> mBrands = new LinkedHashMap<>();
    final Map<Long, JsonObject> mDiscounts = new LinkedHashMap<>();
    final Map<Long, JsonObject> mTags = new LinkedHashMap<>();
    final Map<Long, JsonObject> mLeadForms = new HashMap<>();
    final List<JsonObject> mDeals = new ArrayList<>();
    final Set<String> mCardKeys = new HashSet<>();

    private Catalog(JsonObject seed) {
        mSeed = seed;
        mCategories = seed.getAsJsonArray("categories");
        mCardGroups = seed.getAsJsonArray("card_groups");
        mZones = seed.getAsJsonArray("zones");
        mEstates = seed.getAsJsonArray("estates");
        mDealsZones = seed.getAsJsonArray("deals_zones");
        mDisclaimer = seed.get("disclaimer").getAsString();
        mAndroidPlatform = seed.getAsJsonObject("platform").getAsJsonObject("android");
        for (JsonElement category : mCategories) {
            JsonObject parent = category.getAsJsonObject();
            long parentId = parent.get("id").getAsLong();
            mCategoriesById.put(parentId, parent);
            JsonElement subs = parent.get("subcategories");
            if (subs != null && subs.isJsonArray()) {
                for (JsonElement sub : subs.getAsJsonArray()) {
                    long subId = sub.getAsJsonObject().get("id").getAsLong();
                    mCategoriesById.put(subId, sub.getAsJsonObject());
                    mParentOf.put(subId, parentId);
                }
            }
        }
        for (JsonElement group : mCardGroups) {
            for (JsonElement cardBrand : group.getAsJsonObject().getAsJsonArray("data")) {
                JsonObject brand = cardBrand.getAsJsonObject();
                for (JsonElement bank : brand.getAsJsonArray("banks")) {
                    long bankId = bank.getAsJsonObject().get("id").getAsLong();
                    for (JsonElement card : bank.getAsJsonObject().getAsJsonArray("cards")) {
                        mCardKeys.add(bankId + "|" + card.getAsJsonObject().get("id").getAsLong());
                        // Older app versions bookmarked a card by its id alone, without its bank.
                        mCardKeys.add("|" + card.getAsJsonObject().get("id").getAsLong());
                    }
                }
                for (JsonElement card : brand.getAsJsonArray("cards")) {
                    mCardKeys.add("|" + card.getAsJsonObject().get("id").getAsLong());
                }
            }
        }
        for (JsonElement brand : seed.getAsJsonArray("brands")) {
            mBrands.put(brand.getAsJsonObject().get("id").getAsLong(), brand.getAsJsonObject());
        }
        for (JsonElement discount : seed.getAsJsonArray("discounts")) {
            mDiscounts.put(discount.getAsJsonObject().get("id").getAsLong(), discount.getAsJsonObject());
        }
        for (JsonElement tag : seed.getAsJsonArray("tags")) {
            mTags.put(tag.getAsJsonObject().get("id").getAsLong(), tag.getAsJsonObject());
        }
        for (JsonElement form : seed.getAsJsonArray("lead_forms")) {
            mLeadForms.put(form.getAsJsonObject().get("discount_id").getAsLong(),
                    form.getAsJsonObject().getAsJsonObject("form"));
        }
        for (JsonElement deal : seed.getAsJsonArray("deals")) {
            mDeals.add(deal.getAsJsonObject());
        }
    }

    /**
     * Reads seed.json from the class path, beside this class.
     */
    static Catalog load() {
        InputStream in = Catalog.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not found on the class path (com/obbevio/stubs/backend/seed.json)");
        }
        try {
            Reader reader = new InputStreamReader(in, "UTF-8");
            try {
                return new Catalog(JsonParser.parseReader(reader).getAsJsonObject());
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read seed.json", e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Filters

    /**
     * The filters a discount request carries (see the app's DiscountParametersTypeAdapter and
     * SearchParametersTypeAdapter): categories, cards ("bankId|cardId"), days, zone ids or a
     * location with a distance in metres.
     */
    static class Filter {
        Set<Long> categories;
        List<String[]> cards;
        Set<Integer> days;
        Set<Long> zones;
        Double lat;
        Double lon;
        Double distance;

        boolean hasLocation() {
            return lat != null && lon != null;
        }
    }

    Filter parseFilter(JsonObject body) {
        Filter filter = new Filter();
        JsonArray categories = Json.array(body, "categories");
        if (categories != null && categories.size() > 0) {
            filter.categories = new HashSet<>();
            for (JsonElement id : categories) {
                long categoryId = Json.asLong(id, "categories");
                filter.categories.add(categoryId);
                // A parent category also selects its sub-categories.
                for (Map.Entry<Long, Long> entry : mParentOf.entrySet()) {
                    if (entry.getValue() == categoryId) {
                        filter.categories.add(entry.getKey());
                    }
                }
            }
        }
        JsonArray cards = Json.array(body, "cards");
        if (cards != null && cards.size() > 0) {
            filter.cards = new ArrayList<>();
            for (JsonElement card : cards) {
                filter.cards.add(parseCardKey(Json.asString(card, "cards")));
            }
        }
        JsonArray days = Json.array(body, "days");
        if (days != null && days.size() > 0) {
            filter.days = new HashSet<>();
            for (JsonElement day : days) {
                int value = (int) Json.asLong(day, "days");
                if (value < 1 || value > 7) {
                    throw new ApiException(400, "Día inválido: " + value);
                }
                filter.days.add(value);
            }
        }
        JsonObject location = Json.object(body, "location");
        if (location != null) {
            filter.lat = Json.asDouble(location.get("lat"), "location.lat");
            filter.lon = Json.asDouble(location.get("lon"), "location.lon");
            filter.distance = location.has("distance")
                    ? Json.asDouble(location.get("distance"), "location.distance") : 5000d;
        } else {
            JsonArray zones = Json.array(body, "zone_id");
            if (zones != null) {
                filter.zones = new HashSet<>();
                for (JsonElement zone : zones) {
                    long zoneId = Json.asLong(zone, "zone_id");
                    // The search sends [0] when no zone was chosen: no zone filter then.
                    if (zoneId != 0) {
                        filter.zones.add(zoneId);
                    }
                }
                if (filter.zones.isEmpty()) {
                    filter.zones = null;
                }
            }
        }
        return filter;
    }

    private static String[] parseCardKey(String key) {
        int bar = key.indexOf('|');
        if (bar < 0) {
            throw new ApiException(400, "Tarjeta inválida: " + key);
        }
        String bank = key.substring(0, bar);
        String card = key.substring(bar + 1);
        try {
            Long.parseLong(card);
            if (!bank.isEmpty()) {
                Long.parseLong(bank);
            }
        } catch (NumberFormatException e) {
            throw new ApiException(400, "Tarjeta inválida: " + key);
        }
        return new String[]{bank, card};
    }

    boolean matches(JsonObject discount, Filter filter) {
        if (filter.categories != null) {
            boolean found = false;
            for (JsonElement id : discount.getAsJsonArray("categories")) {
                if (filter.categories.contains(id.getAsLong())) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        if (filter.cards != null && !acceptsCards(discount, filter.cards)) {
            return false;
        }
        if (filter.days != null) {
            boolean found = false;
            for (JsonElement day : discount.getAsJsonArray("available_days")) {
                if (filter.days.contains(day.getAsInt())) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        // Generic (online) discounts have no branches and are valid everywhere.
        if (!isGeneric(discount)) {
            if (filter.hasLocation() && distanceTo(discount, filter.lat, filter.lon) > filter.distance) {
                return false;
            }
            if (filter.zones != null) {
                boolean found = false;
                for (JsonElement retail : retails(discount)) {
                    if (filter.zones.contains(retail.getAsJsonObject().get("zone_id").getAsLong())) {
                        found = true;
                    }
                }
                if (!found) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean acceptsCards(JsonObject discount, List<String[]> cards) {
        JsonArray accepted = discount.getAsJsonArray("cards");
        if (Json.bool(discount, "valid_all_cards") || accepted == null || accepted.size() == 0) {
            return true;
        }
        for (JsonElement element : accepted) {
            String[] key = parseCardKey(element.getAsString());
            for (String[] card : cards) {
                // Same card; a side without a bank matches the card from any bank.
                if (card[1].equals(key[1])
                        && (card[0].isEmpty() || key[0].isEmpty() || card[0].equals(key[0]))) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean isExpired(JsonObject discount, Date now) {
        Date end = parseDate(Json.str(discount, "end_date"));
        return end == null || end.before(now);
    }

    boolean hasStarted(JsonObject discount, Date now) {
        Date start = parseDate(Json.str(discount, "start_date"));
        return start == null || !start.after(now);
    }

    static boolean isGeneric(JsonObject discount) {
        return Json.bool(discount, "is_generic") || !discount.has("brand_id") || discount.get("brand_id").isJsonNull();
    }

    private JsonArray retails(JsonObject discount) {
        if (isGeneric(discount)) {
            return new JsonArray();
        }
        JsonObject brand = mBrands.get(discount.get("brand_id").getAsLong());
        return brand == null ? new JsonArray() : brand.getAsJsonArray("retails");
    }

    /** Metres to the nearest branch; MAX_VALUE without branches. */
    double distanceTo(JsonObject discount, double lat, double lon) {
        double best = Double.MAX_VALUE;
        for (JsonElement retail : retails(discount)) {
            JsonObject r = retail.getAsJsonObject();
            best = Math.min(best, metres(lat, lon, r.get("latitude").getAsDouble(), r.get("longitude").getAsDouble()));
        }
        return best;
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000d * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Words of the query all found (case and accents ignored) in the discount's name, benefit,
     * cards text, brand, category or tag names.
     */
    boolean matchesText(JsonObject discount, String query) {
        StringBuilder text = new StringBuilder();
        text.append(Json.str(discount, "name")).append(' ')
                .append(Json.str(discount, "benefit")).append(' ')
                .append(Json.str(discount, "desc_cards")).append(' ');
        if (!isGeneric(discount) && mBrands.containsKey(discount.get("brand_id").getAsLong())) {
            text.append(Json.str(mBrands.get(discount.get("brand_id").getAsLong()), "name")).append(' ');
        }
        for (JsonElement id : discount.getAsJsonArray("categories")) {
            JsonObject category = mCategoriesById.get(id.getAsLong());
            if (category != null) {
                text.append(Json.str(category, "name")).append(' ');
            }
        }
        for (long tagId : tagIds(discount)) {
            if (mTags.containsKey(tagId)) {
                text.append(Json.str(mTags.get(tagId), "name")).append(' ');
            }
        }
        String haystack = normalize(text.toString());
        for (String word : normalize(query).split("\\s+")) {
            if (!word.isEmpty() && !haystack.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static Set<Long> tagIds(JsonObject discount) {
        Set<Long> ids = new HashSet<>();
        JsonArray tags = discount.getAsJsonArray("tags");
        if (tags != null) {
            for (JsonElement tag : tags) {
                ids.add(tag.getAsLong());
            }
        }
        return ids;
    }

    static String normalize(String text) {
        String decomposed = Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------------------------------
    // Sorting

    /**
     * Sorts by the app's SortBy keys: quota, percent, benefit, modified (each optionally
     * ":asc"/":desc", descending by default). Without a key the list goes by distance when a
     * location was sent, otherwise featured first, then by id.
     */
    void sort(List<JsonObject> discounts, String sortKey, final Filter filter) {
        Comparator<JsonObject> comparator;
        if (sortKey == null || sortKey.isEmpty()) {
            if (filter.hasLocation()) {
                comparator = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Double.compare(distanceTo(a, filter.lat, filter.lon),
                                distanceTo(b, filter.lat, filter.lon));
                    }
                };
            } else {
                comparator = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Boolean.compare(Json.bool(b, "is_featured"), Json.bool(a, "is_featured"));
                    }
                };
            }
        } else {
            String[] parts = sortKey.split(":");
            String field = parts[0];
            boolean ascending = parts.length > 1 && parts[1].equalsIgnoreCase("asc");
            if (parts.length > 1 && !ascending && !parts[1].equalsIgnoreCase("desc")) {
                throw new ApiException(400, "Orden inválido: " + sortKey);
            }
            final Comparator<JsonObject> base;
            if (field.equals("quota")) {
                base = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(quota(a), quota(b));
                    }
                };
            } else if (field.equals("percent")) {
                base = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(firstNumber(Json.str(a, "percent")), firstNumber(Json.str(b, "percent")));
                    }
                };
            } else if (field.equals("benefit")) {
                base = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(benefitScore(a), benefitScore(b));
                    }
                };
            } else if (field.equals("modified")) {
                base = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Json.str(a, "modified").compareTo(Json.str(b, "modified"));
                    }
                };
            } else {
                throw new ApiException(400, "Orden inválido: " + sortKey);
            }
            comparator = ascending ? base : Collections.reverseOrder(base);
        }
        final Comparator<JsonObject> primary = comparator;
        Collections.sort(discounts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int result = primary.compare(a, b);
                return result != 0 ? result : Long.compare(a.get("id").getAsLong(), b.get("id").getAsLong());
            }
        });
    }

    private static long quota(JsonObject discount) {
        JsonElement quota = discount.get("quota");
        return quota == null || quota.isJsonNull() ? 0 : quota.getAsLong();
    }

    /** "2x1" counts as 50, "35% OFF" as 35; anything else (cuotas, months) as 0. */
    private static long benefitScore(JsonObject discount) {
        String benefit = Json.str(discount, "benefit");
        if (benefit == null) {
            return 0;
        }
        Matcher twoFor = TWO_FOR.matcher(benefit);
        if (twoFor.find()) {
            long n = Long.parseLong(twoFor.group(1));
            long m = Long.parseLong(twoFor.group(2));
            return n == 0 ? 0 : 100 - 100 * m / n;
        }
        return benefit.contains("%") ? firstNumber(benefit) : 0;
    }

    private static long firstNumber(String text) {
        if (text == null) {
            return 0;
        }
        Matcher matcher = NUMBER.matcher(text);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    // ---------------------------------------------------------------------------------------
    // Rendering (JSON keys of the app's models; aliases where the model class is not in the
    // first commit, e.g. Coordinates, Subsidiary, Card)

    JsonObject renderDiscount(JsonObject discount, Filter filter, boolean bookmarked, double rating) {
        JsonObject out = new JsonObject();
        out.add("id", discount.get("id"));
        out.add("name", discount.get("name"));
        JsonArray categories = discount.getAsJsonArray("categories");
        if (categories.size() > 0) {
            long first = categories.get(0).getAsLong();
            Long parent = mParentOf.get(first);
            out.add("category", renderCategoryOnly(mCategoriesById.get(parent != null ? parent : first)));
        }
        copy(discount, out, "percent", "quota");
        out.addProperty("isBookmarked", bookmarked);
        copy(discount, out, "start_date", "end_date", "available_days", "img", "benefit", "desc_cards",
                "disclaimer");
        if (!isGeneric(discount)) {
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement retail : retails(discount)) {
                JsonObject r = retail.getAsJsonObject();
                if (nearest == null) {
                    nearest = r;
                }
                if (filter != null && filter.hasLocation()) {
                    double d = metres(filter.lat, filter.lon, r.get("latitude").getAsDouble(), r.get("longitude").getAsDouble());
                    if (d < best) {
                        best = d;
                        nearest = r;
                    }
                }
            }
            if (nearest != null) {
                out.add("retail", coordinates(nearest));
            }
        }
        copy(discount, out, "additional_info", "is_generic", "is_featured");
        if (!isGeneric(discount)) {
            out.add("brand", renderBrand(discount.get("brand_id").getAsLong(), false));
        }
        copy(discount, out, "categories", "modified");
        out.addProperty("rate_avg", rating);
        copy(discount, out, "valid_all_cards", "is_lead");
        return out;
    }

    private JsonObject renderCategoryOnly(JsonObject category) {
        JsonObject out = category.deepCopy();
        out.remove("subcategories");
        return out;
    }

    JsonObject renderBrand(long brandId, boolean bookmarked) {
        JsonObject seed = mBrands.get(brandId);
        JsonObject out = new JsonObject();
        out.add("id", seed.get("id"));
        copy(seed, out, "name", "img", "website", "additional_info");
        JsonArray retails = new JsonArray();
        for (JsonElement retail : seed.getAsJsonArray("retails")) {
            JsonObject r = retail.getAsJsonObject();
            JsonObject subsidiary = coordinates(r);
            subsidiary.add("id", r.get("id"));
            subsidiary.add("address", r.get("address"));
            subsidiary.add("zone_id", r.get("zone_id"));
            retails.add(subsidiary);
        }
        out.add("retails", retails);
        copy(seed, out, "gallery_01", "gallery_02", "gallery_03", "is_lead");
        out.addProperty("bookmarked", bookmarked);
        return out;
    }

    private static JsonObject coordinates(JsonObject retail) {
        JsonObject out = new JsonObject();
        out.add("latitude", retail.get("latitude"));
        out.add("longitude", retail.get("longitude"));
        out.add("lat", retail.get("latitude"));
        out.add("lon", retail.get("longitude"));
        out.add("lng", retail.get("longitude"));
        return out;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            JsonElement value = from.get(key);
            if (value != null && !value.isJsonNull()) {
                to.add(key, value.deepCopy());
            }
        }
    }

    /** Card ids with the "img" key also given as image_url, for the Card model. */
    JsonArray renderCardGroups() {
        JsonArray groups = mCardGroups.deepCopy();
        for (JsonElement group : groups) {
            for (JsonElement brand : group.getAsJsonObject().getAsJsonArray("data")) {
                for (JsonElement bank : brand.getAsJsonObject().getAsJsonArray("banks")) {
                    addImageAlias(bank.getAsJsonObject().getAsJsonArray("cards"));
                }
                addImageAlias(brand.getAsJsonObject().getAsJsonArray("cards"));
            }
        }
        return groups;
    }

    private static void addImageAlias(JsonArray cards) {
        for (JsonElement card : cards) {
            JsonObject c = card.getAsJsonObject();
            c.add("image_url", c.get("img"));
        }
    }

    static Date parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
    }

    static JsonPrimitive text(String value) {
        return new JsonPrimitive(value);
    }
}
