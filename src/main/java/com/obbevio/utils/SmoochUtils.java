/*
 * Sends context about the current screen to the Smooch user as custom properties, then opens the
 * Smooch conversation screen; it also logs an app user into Smooch. Each show method starts from a
 * map where every tracked key is NONE, overwrites the keys its screen knows, sets last_screen,
 * then sends the map and shows the conversation. setUser runs the login and profile update through
 * an Rx pipeline.
 */
package com.obbevio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.model.request_params.SearchParameters;

import io.smooch.core.Smooch;
import io.smooch.core.User;
import io.smooch.ui.ConversationActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

public class SmoochUtils {
    /**
     * A new map is built on each call with all eight keys present, so every call sends all eight
     * keys, and a screen that lacks a value reports NONE instead of omitting the key.
     */
    public static Map<String, Object> getEmptyMap() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("discount_id", "NONE");
        properties.put("discount_name", "NONE");
        properties.put("category_id", "NONE");
        properties.put("category_name", "NONE");
        properties.put("brand_id", "NONE");
        properties.put("tags", "NONE");
        properties.put("query", "NONE");
        properties.put("last_screen", "NONE");
        return properties;
    }

    public static void showForDiscount(Context context, Discount discount) {
        Map<String, Object> properties = getEmptyMap();
        if (discount != null) {
            // A null discount leaves the id and name as NONE; the id is sent as text.
            properties.put("discount_id", String.valueOf(discount.getId()));
            properties.put("discount_name", discount.getName());
        }
        properties.put("last_screen", String.valueOf("Discount Detail Screen"));
        User.getCurrentUser().addProperties(properties);
        ConversationActivity.show(context);
    }

    public static void showForLanding(Context context) {
        Map<String, Object> properties = getEmptyMap();
        properties.put("last_screen", String.valueOf("Landing Screen"));
        User.getCurrentUser().addProperties(properties);
        ConversationActivity.show(context);
    }

    public static void showForCategory(Context context, Category category) {
        Map<String, Object> properties = getEmptyMap();
        if (category != null) {
            // Unlike the discount id, the category id is stored as getId() returns it, without
            // conversion to text.
            properties.put("category_id", category.getId());
            properties.put("category_name", category.getName());
        }
        properties.put("last_screen", String.valueOf("Category Discounts Screen"));
        User.getCurrentUser().addProperties(properties);
        ConversationActivity.show(context);
    }

    public static void showForSearch(Context context, SearchParameters searchParameters) {
        Map<String, Object> properties = getEmptyMap();
        if (searchParameters != null) {
            String query = searchParameters.getQueryString();
            Long brandId = searchParameters.getBrandId();
            List<Long> tags = searchParameters.getTags();

            // An empty or null query keeps NONE; the brand id and tag list are stored as their own
            // objects rather than as text.
            if (!TextUtils.isEmpty(query)) {
                properties.put("query", query);
            }
            if (brandId != null) {
                properties.put("brand_id", brandId);
            }
            if (tags != null) {
                properties.put("tags", tags);
            }
        }
        properties.put("last_screen", String.valueOf("Search Screen"));
        User.getCurrentUser().addProperties(properties);
        ConversationActivity.show(context);
    }

    public static void setUser(final com.obbevio.model.User user) {
        if (user != null) {
            // defer postpones the login and profile calls until subscription, and subscribeOn runs
            // them on the Android main thread.
            Observable.defer(new Func0<Observable<String>>() {
                @Override
                public Observable<String> call() {
                    // Smooch identifies the user by the app user id converted to text.
                    Smooch.login(String.valueOf(user.getId()), null);
                    User.getCurrentUser().setEmail(user.getEmail());
                    User.getCurrentUser().setFirstName(user.getFirstName());
                    // The emitted empty string carries no data; the subscriber only reacts to
                    // errors.
                    return Observable.just("");
                }
            })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String o) {
                            // Nothing to do
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Failures in login or in the profile updates are only printed, not
                            // rethrown, so callers get no signal.
                            throwable.printStackTrace();
                        }
                    });
        }
    }
}
