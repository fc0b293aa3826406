/*
 * Persists user preferences and app state in the injected SharedPreferences, storing lists and the
 * category as Gson JSON, the sort order as an enum ordinal and the location as raw double bits.
 * Setters for radius, days, cards, category, sort, estate and zone call onFilterChanged, which
 * records the current time under LAST_FILTER_UPDATE, while setPreferredDealsEstate stamps a
 * separate deal-filter time instead. Writes use apply, so the in-memory preferences change at once
 * and the disk write happens in the background. Getters fall back to fixed defaults when a key is
 * absent.
 */
package com.obbevio.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.model.CardBookmark;
import com.obbevio.model.Category;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.service.interfaces.SettingsService;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class SettingsServiceImpl implements SettingsService {
    public static final String SETTING_PREFERRED_RADIUS = "set_prefered_radius";
    public static final String SETTING_PREFERRED_SORT = "set_preferred_sort";
    public static final String SETTING_DISTANCE_FILTER_ENABLED =
            "set_distance_filter_enabled";
    private static final String LAST_FILTER_UPDATE = "set_last_filter_update";
    public static final String SETTING_PREFERRED_DAYS = "set_prefered_days";
    public static final String SETTING_PREFERRED_CARDS = "set_preferred_cards";
    public static final String SETTING_PREFERRED_CATEGORY = "set_preferred_category";
    public static final String SETTING_CARDS_FLAG = "set_cards_flag";
    public static final String SETTING_GCM_TOKEN = "SETTING_GCM_TOKEN";
    public static final String SETTING_APP_VERSION_CODE = "SETTING_APP_VERSION_CODE";
    public static final String PREFERRED_ESTATE = "filter.PREFERRED_ESTATE";
    public static final String CRITICAL_FILTERS_ENABLED = "set_critical_filters_enabled";
    public static final String SETTING_LOCATION_LAT = "set_last_location_lat";
    public static final String SETTING_LOCATION_LONG = "set_last_location_long";
    public static final String PREFERRED_DEALS_ESTATE = "set_deals_preferred_estate";
    public static final String SETTING_SHOW_DEALS = "set_show_deals";
    public static final String SETTINGS_UPDATE_DIALOG = "set_update_dialog";
    private static final String LAST_DEAL_FILTER_UPDATE = "set_last_deal_filter_update";
    public static final String SETTING_LAST_BRANCH = "set_last_branch";
    private static final String PREFERRED_ZONE = "preferred_zone";
    private static final String PREFERRED_ZONE_NAME = "preferred_zone_name";
    private SharedPreferences mSharedPreferences;
    private Gson mGson;
    private ObbeVioSession mSession;
    /**
     * Used only to read the default radius resource when no radius has been stored.
     */
    private Context context;

    public SettingsServiceImpl(Context context, Gson gson, ObbeVioSession
            session, SharedPreferences sharedPreferences) {
        this.context = context;
        mGson = gson;
        mSession = session;
        mSharedPreferences = sharedPreferences;
    }

    @Override
    public int getPreferredRadius() {
        // The fallback comes from the max_radar_range integer resource rather than a literal, so
        // changing that resource changes the default for users who never picked a radius.
        return mSharedPreferences.getInt(SETTING_PREFERRED_RADIUS,
                context.getResources().getInteger(R.integer.max_radar_range));
    }

    @Override
    public void setPreferredRadius(int radius) {
        mSharedPreferences.edit().putInt(SETTING_PREFERRED_RADIUS, radius).apply();
        onFilterChanged();
    }

    @Override
    public boolean isDistanceFilterEnabled() {
        return mSharedPreferences.getBoolean(SETTING_DISTANCE_FILTER_ENABLED, true);
    }

    @Override
    public void setIsDistanceFilterEnabled(boolean isDistanceFilterEnabled) {
        // Unlike the radius setter, this does not call onFilterChanged, so toggling the distance
        // filter leaves LAST_FILTER_UPDATE unchanged.
        mSharedPreferences.edit().putBoolean(SETTING_DISTANCE_FILTER_ENABLED,
                isDistanceFilterEnabled).apply();
    }

    @Override
    public String getGCMToken() {
        // The token is returned only if it is non-empty and the code stored beside it equals
        // 4048000, the value storeGCMToken writes; an absent code reads as 0 and so also yields
        // null.
        String gcmToken = mSharedPreferences.getString(SETTING_GCM_TOKEN, null);
        if (TextUtils.isEmpty(gcmToken)) {
            gcmToken = null;
        } else if (mSharedPreferences.getInt(SETTING_APP_VERSION_CODE, 0) !=
                4048000) {
            // Token was stored by a different app version
            Log.d(ObbeVioApplication.TAG, "Version code changed, refreshing token!");
            gcmToken = null;
        }
        return gcmToken;
    }

    @Override
    public void storeGCMToken(String token) {
        // Token and code go through one editor, so they are applied together and getGCMToken never
        // sees a token paired with a stale code written by this method.
        mSharedPreferences.edit().
                putString(SETTING_GCM_TOKEN, token).
                putInt(SETTING_APP_VERSION_CODE, 4048000).apply();
    }

    @Override
    public void userLearntExpandableCategories(boolean learnt) {
        // The key is a bare literal with no constant, so it must match the one in the getter below
        // exactly.
        mSharedPreferences.edit()
                .putBoolean("tutorial_expandable_categories", learnt).apply();
    }

    @Override
    public boolean userLearntExpandableCategories() {
        return mSharedPreferences.getBoolean("tutorial_expandable_categories", false);
    }

    @Override
    public void setPreferredDays(List<Integer> preferredDays) {
        // Gson serializes a null list as the text "null", which the getter parses back to null, so
        // clearing with null behaves like never setting it.
        mSharedPreferences.edit().putString(SETTING_PREFERRED_DAYS,
                mGson.toJson(preferredDays))
                .apply();
        onFilterChanged();
    }

    @Override
    public List<Integer> getPreferredDays() {
        String days = mSharedPreferences.getString(SETTING_PREFERRED_DAYS, null);
        // The anonymous TypeToken subclass captures List<Integer> so Gson builds Integer elements
        // instead of its default Double numbers.
        Type listType = new com.google.gson.reflect.
                TypeToken<List<Integer>>() {
        }.getType();
        // A missing key gives null rather than an empty list; isCriticalFilterEnabled treats both
        // the same.
        return (days != null) ? (List<Integer>) mGson.fromJson(days, listType) : null;
    }

    @Override
    public List<CardBookmark> getPreferredCards() {
        String preferredCardsJson = mSharedPreferences.getString(SETTING_PREFERRED_CARDS,
                null);
        Type listType = new com.google.gson.reflect.TypeToken<List<CardBookmark>>() {
        }.getType();
        // Gson returns null for null input, so with no stored value this is null and the next line
        // substitutes a new empty LinkedList; a stored "null" still comes back as null.
        List<CardBookmark> preferredCards = mGson.fromJson(preferredCardsJson, listType);
        return preferredCardsJson == null ? new LinkedList<CardBookmark>() :
                preferredCards;
    }

    @Override
    public void setPreferredCards(List<CardBookmark> preferredCards) {
        mSharedPreferences.edit().putString(SETTING_PREFERRED_CARDS, mGson.toJson
                (preferredCards)).apply();
        onFilterChanged();
    }

    @Override
    public void setPreferredCategory(Category preferredCategory) {
        String preferredCategoryToString = mGson.toJson(preferredCategory);
        mSharedPreferences.edit().putString(SETTING_PREFERRED_CATEGORY, preferredCategoryToString).apply();
        onFilterChanged();
    }

    @Override
    public Category getPreferredCategory() {
        String preferredCategory = mSharedPreferences.getString(SETTING_PREFERRED_CATEGORY, null);
        // Both an absent key and an empty string give null.
        return !TextUtils.isEmpty(preferredCategory)
                ? mGson.fromJson(preferredCategory, Category.class) : null;
    }

    @Override
    public void cleanPreferredCategory() {
        // Removing the category does not call onFilterChanged, so the filter timestamp keeps its
        // previous value.
        mSharedPreferences.edit().remove(SETTING_PREFERRED_CATEGORY).apply();
    }

    @Override
    public void setCardsFlag(boolean cardsFlag) {
        mSharedPreferences.edit().putBoolean(SETTING_CARDS_FLAG, cardsFlag).apply();
    }

    @Override
    public boolean getCardsFlag() {
        return mSharedPreferences.getBoolean(SETTING_CARDS_FLAG, false);
    }

    @Override
    public void setPreferredSort(DiscountParameters.SortBy sortBy) {
        // Only the ordinal is stored, so reordering or inserting SortBy constants changes what
        // earlier stored values mean.
        mSharedPreferences.edit().putInt(SETTING_PREFERRED_SORT, sortBy.ordinal()).apply();
        onFilterChanged();
    }

    @Override
    public DiscountParameters.SortBy getPreferredSort() {
        SharedPreferences sharedPreferences = mSharedPreferences;
        // With nothing stored, ordinal 3 is used; a stored ordinal outside the range of values()
        // makes the next line throw ArrayIndexOutOfBoundsException.
        int sort = sharedPreferences.getInt(SETTING_PREFERRED_SORT, 3);
        return DiscountParameters.SortBy.values()[sort];
    }

    @Override
    public long getLastFilterUpdate() {
        // Reads 0 until onFilterChanged or setLastFilterUpdate has run.
        return mSharedPreferences.getLong(LAST_FILTER_UPDATE, 0);
    }

    @Override
    public void setLastFilterUpdate(long update) {
        mSharedPreferences.edit().putLong(LAST_FILTER_UPDATE, update).apply();
    }

    @Override
    public void setPreferredEstate(long estateId) {
        mSharedPreferences.edit().
                putLong(PREFERRED_ESTATE, estateId).apply();
        onFilterChanged();
    }

    @Override
    public void setPreferredZone(long zoneId) {
        mSharedPreferences.edit().
                putLong(PREFERRED_ZONE, zoneId).apply();
        onFilterChanged();
    }

    @Override
    public boolean isCriticalFilterEnabled() {
        // True when either list has an element; for example, stored days [] and no stored cards
        // give an empty list and null-safe checks that both fail, so the result is false, while
        // days [1] gives true.
        List<Integer> preferredDays = getPreferredDays();
        List<CardBookmark> preferredCards = getPreferredCards();
        return isNotNullNorEmpty(preferredDays) || isNotNullNorEmpty(preferredCards);
    }

    private <T> boolean isNotNullNorEmpty(List<T> list) {
        return list != null && !list.isEmpty();
    }

    @Override
    public long getPreferredEstate() {
        // -1 means no estate has been chosen.
        return mSharedPreferences.getLong(PREFERRED_ESTATE, -1);
    }

    @Override
    public void onFilterChanged() {
        // Each filter setter calls this after its own apply, so the timestamp is written in a
        // second, separate edit right after the value.
        setLastFilterUpdate(System.currentTimeMillis());
    }

    @Override
    public void setLastBranch(int lastBranchId) {
        mSharedPreferences.edit().putInt(SETTING_LAST_BRANCH, lastBranchId).apply();
    }

    @Override
    public void setShowedUpdateDialog(boolean showed) {
        mSharedPreferences.edit().putBoolean(SETTINGS_UPDATE_DIALOG, showed).apply();
    }

    @Override
    public int getLastBranchId() {
        // Reads 0 until setLastBranch has been called.
        return mSharedPreferences.getInt(SETTING_LAST_BRANCH, 0);
    }

    @Override
    public void setPreferredDealsEstate(long estateId) {
        mSharedPreferences.edit().
                putLong(PREFERRED_DEALS_ESTATE, estateId).apply();
        // Deal estate changes stamp LAST_DEAL_FILTER_UPDATE and leave LAST_FILTER_UPDATE alone, so
        // the two filters are tracked independently.
        onDealFilterChanged();
    }

    private void onDealFilterChanged() {
        setLastDealFilterUpdate(System.currentTimeMillis());
    }

    private void setLastDealFilterUpdate(long currentTimeMillis) {
        mSharedPreferences.edit()
                .putLong(LAST_DEAL_FILTER_UPDATE, currentTimeMillis).apply();
    }

    @Override
    public long getLastDealFilterUpdate() {
        // Reads 0 until setPreferredDealsEstate has been called.
        return mSharedPreferences.getLong(LAST_DEAL_FILTER_UPDATE, 0);
    }

    @Override
    public long getPreferredDealsEstate() {
        return mSharedPreferences.getLong(PREFERRED_DEALS_ESTATE, -1);
    }

    @Override
    public boolean shouldShowUpdateDialog() {
        // The stored flag records that the dialog was shown, so the result is its inverse: true
        // until setShowedUpdateDialog(true) is called.
        return !mSharedPreferences.getBoolean(SETTINGS_UPDATE_DIALOG, false);
    }

    @Override
    public void setShowDeals(boolean deals) {
        mSharedPreferences.edit().putBoolean(SETTING_SHOW_DEALS, deals).apply();
    }

    @Override
    public boolean getShowDeals() {
        return mSharedPreferences.getBoolean(SETTING_SHOW_DEALS, false);
    }

    @Override
    public void setLastLocation(Location mLocation) {
        // A null location is ignored and the previously stored coordinates stay in place.
        if (mLocation != null) {
            // SharedPreferences has no double type, so each coordinate's exact bit pattern is kept
            // in a long; for example, latitude 0.0 is stored as 0L.
            mSharedPreferences.edit()
                    .putLong(SETTING_LOCATION_LAT,
                            Double.doubleToRawLongBits(mLocation.getLatitude()))
                    .putLong(SETTING_LOCATION_LONG,
                            Double.doubleToRawLongBits(mLocation.getLongitude()))
                    .apply();
        }
    }

    @Override
    public Location getLastLocation() {
        Location ret = new Location("");
        long latAsLong = mSharedPreferences.getLong(SETTING_LOCATION_LAT, 0);
        long longAsLong = mSharedPreferences.getLong(SETTING_LOCATION_LONG, 0);
        // All-zero bits mean either nothing was stored or both coordinates were exactly 0.0, so a
        // location at latitude 0, longitude 0 reads back as null.
        if (latAsLong == 0 && longAsLong == 0) {
            ret = null;
        } else {
            // longBitsToDouble reverses doubleToRawLongBits, restoring the stored coordinates bit
            // for bit.
            ret.setLatitude(Double.longBitsToDouble(latAsLong));
            ret.setLongitude(Double.longBitsToDouble(longAsLong));
        }
        return ret;
    }

    @Override
    public long getPreferredZone() {
        // -1 means no zone has been chosen.
        return mSharedPreferences.getLong(PREFERRED_ZONE, -1);
    }

    @Override
    public String getPreferredZoneName() {
        return mSharedPreferences.getString(PREFERRED_ZONE_NAME, "");
    }

    @Override
    public void setPreferredZoneName(String preferredZoneName) {
        // Unlike setPreferredZone, saving the zone name does not call onFilterChanged.
        mSharedPreferences.edit().putString(PREFERRED_ZONE_NAME, preferredZoneName).apply();
    }
}
