/*
 * Checks the JSON that the app's Gson writes for discount and search requests, and how it writes
 * and reads dates. setUp gets that Gson from the same provider factory the Dagger component uses.
 * Each test fills a parameters object, serializes it with toJsonTree, changes one setting and
 * serializes again, so the tests show which field wins when several are set.
 */
package com.obbevio.network;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.Category;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.injection.modules.AppModule;
import com.obbevio.injection.modules.AppModule_ProvideGsonFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The request bodies the app's Gson (AppModule, as Dagger provides it) writes for the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestJsonTest {

    private Gson mGson;

    @Before
    public void setUp() {
        // A fresh Gson per test. The factory's get() asks AppModule for the Gson the app uses.
        mGson = AppModule_ProvideGsonFactory.create(new AppModule(RuntimeEnvironment.getApplication())).get();
    }

    /**
     * bankId may be null. The cards list is written as "bank|card" strings: (12, 7) gives "12|7",
     * a null bank gives "|8", and, as the search test shows, bank 0 gives "|7" too.
     */
    private static CardBookmark card(Long bankId, long cardId) {
        return new CardBookmark.Builder().bankId(bankId).cardId(cardId).build();
    }

    @Test
    public void discountParametersSendLocationCardsCategoriesAndDays() {
        // Parent 1 has a bookmarked child 11 and a plain child 12. Only 11 is sent in its place,
        // while category 2, which has no children, is sent as itself, giving [11,2].
        Category parent = new Category.Builder().id(1).subcategories(Arrays.asList(
                new Category.Builder().id(11).isBookmarked(true).build(),
                new Category.Builder().id(12).build())).build();
        Category plain = new Category.Builder().id(2).build();
        DiscountParameters params = new DiscountParameters(null);
        params.setCategories(Arrays.asList(parent, plain));
        Location location = new Location("test");
        location.setLatitude(-34.6);
        location.setLongitude(-58.4);
        params.setCurrentLocation(location);
        // A radius of 5 is written as location.distance 5000, that is, multiplied by 1000.
        params.setRadius(5);
        params.setZoneId(3L);
        params.setBookmarkedCards(Arrays.asList(card(12L, 7), card(null, 8)));
        // Listing all seven days is written as no "days" key at all.
        params.setDays(Arrays.asList(1, 2, 3, 4, 5, 6, 7));

        JsonObject json = mGson.toJsonTree(params).getAsJsonObject();

        assertEquals(5000, json.getAsJsonObject("location").get("distance").getAsInt());
        assertEquals(-34.6, json.getAsJsonObject("location").get("lat").getAsDouble(), 0);
        assertFalse("coordinates win over the zone", json.has("zone_id"));
        assertEquals("[\"12|7\",\"|8\"]", json.get("cards").toString());
        assertEquals("bookmarked children stand for their parent", "[11,2]", json.get("categories").toString());
        assertFalse("all seven days means no day filter", json.has("days"));
        assertEquals("android", json.get("platform").getAsString());

        // Without a location, the zone goes out as the one-element array [3], and a single day is
        // sent as [2].
        params.setCurrentLocation(null);
        params.setDays(Arrays.asList(2));
        json = mGson.toJsonTree(params).getAsJsonObject();
        assertEquals("[3]", json.get("zone_id").toString());
        assertEquals("[2]", json.get("days").toString());
    }

    @Test
    public void searchParametersSendOneOfBrandTagsOrText() {
        // Brand, tags and text are all set, but only one is sent, in the order brand_id, then
        // tags, then q, as the three serializations below show.
        SearchParameters params = new SearchParameters();
        params.setQueryString("pizza");
        params.setTags(Arrays.asList(4L));
        params.setBrandId(9L);
        params.setBookmarkedCards(Arrays.asList(card(0L, 7)));

        JsonObject json = mGson.toJsonTree(params).getAsJsonObject();
        assertEquals(9, json.get("brand_id").getAsLong());
        assertFalse(json.has("tags") || json.has("q"));
        assertEquals("[\"|7\"]", json.get("cards").toString());

        // With the brand gone, the tags are sent and the text still is not.
        params.setBrandId(null);
        json = mGson.toJsonTree(params).getAsJsonObject();
        assertEquals("[4]", json.get("tags").toString());
        assertFalse(json.has("q"));

        params.setTags(null);
        json = mGson.toJsonTree(params).getAsJsonObject();
        assertEquals("pizza", json.get("q").getAsString());
    }

    @Test
    public void datesUseTheApiFormatAndZeroMeansNone() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds and every other field, so the round-tripped Date can
        // compare equal. The API format carries whole seconds only.
        calendar.clear();
        calendar.set(2030, Calendar.DECEMBER, 31, 23, 5, 9);
        assertEquals("\"2030-12-31 23:05:09\"", mGson.toJson(calendar.getTime()));
        assertEquals(calendar.getTime(), mGson.fromJson("\"2030-12-31 23:05:09\"", Date.class));
        // The string "0" and text that cannot be parsed are both read as null rather than
        // throwing.
        assertNull(mGson.fromJson("\"0\"", Date.class));
        assertNull(mGson.fromJson("\"ayer\"", Date.class));

        // A device whose language writes other digits still sends and reads the API's.
        Locale deviceLocale = Locale.getDefault();
        Locale.setDefault(new Locale("ar"));
        try {
            assertEquals("\"2030-12-31 23:05:09\"", mGson.toJson(calendar.getTime()));
            assertEquals(calendar.getTime(), mGson.fromJson("\"2030-12-31 23:05:09\"", Date.class));
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assertion fails,
            // keeping later tests unaffected.
            Locale.setDefault(deviceLocale);
        }
    }
}
