/*
 * Fans each user-interface event out to three analytics backends (Google Analytics through the
 * injected Tracker, Mixpanel, and Amplitude) and, for some discount and lead events, also to the
 * injected InternalTrackingService. Most tracking methods follow the same path. They build a fresh
 * property map stamped with a UTC timestamp and send it to Mixpanel. Then they put the current
 * user id on the Tracker and send an event hit whose category is "UX". Last, they build a
 * JSONObject for Amplitude inside a try block. The only state kept between calls is the injected
 * collaborators and whatever the Tracker retains from its set calls; maps, builders and JSON
 * objects are created anew on every call.
 */
package com.obbevio.service;

import android.location.Location;

import com.amplitude.api.Amplitude;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obbevio.ObbeVioSession;
import com.obbevio.model.Brand;
import com.obbevio.model.Category;
import com.obbevio.model.Coordinates;
import com.obbevio.model.Deal;
import com.obbevio.model.Discount;
import com.obbevio.network.api.InternalTrackingService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONObject;

/**
 * All collaborators come in through the constructor. Apart from the Amplitude singleton fetched
 * with getInstance, each method only reads these fields and never reassigns them.
 */
public class GoogleAnalyticsServiceImpl implements AnalyticsService {

    /**
     * Each method calls set on this Tracker. Google Analytics keeps a value set on a Tracker for
     * every later hit, so an &uid set by one event stays in force for hits from methods that do
     * not set it themselves.
     */
    Tracker mTracker;

    /**
     * Queried through getLoggedUserId at the moment each event is recorded. The result is turned
     * into text with String.valueOf, so the recorded id reflects the session at call time, not at
     * some earlier point.
     */
    ObbeVioSession mSession;

    /**
     * Receives the property map through trackMap on every event except trackCategoriesUpdated,
     * which uses the plain track call and so sends Mixpanel no timestamp for that event.
     */
    MixpanelAPI mMixpanelAPI;

    /**
     * Contacted only for discount views, favourites, reminders and two of the three lead events.
     * It receives the model objects themselves, not their ids, and its calls are never wrapped in
     * a try block here.
     */
    private final InternalTrackingService mInternalTrackingService;

    /**
     * Nothing is null-checked here, so a null collaborator would only surface as a
     * NullPointerException on the first tracking call that uses it.
     */
    @Inject
    public GoogleAnalyticsServiceImpl(Tracker tracker, ObbeVioSession session, MixpanelAPI mixpanelAPI,
                                      InternalTrackingService trackingService) {
        mTracker = tracker;
        mSession = session;
        mMixpanelAPI = mixpanelAPI;
        mInternalTrackingService = trackingService;
    }

    /**
     * Unlike the other events, the Google Analytics hit goes out first, before the property map
     * exists. Neither &uid nor dimension 8 is set, so the hit carries whatever user id the Tracker
     * last held, if any.
     */
    @Override
    public void trackAppStarted(Location lastLocation) {
        mTracker.send(getHitBuilder("UX", "APP_STD").build());
        Map<String, Object> propertiesMap = getPropertiesMap();
        {
            // A null location is tolerated and leaves only the timestamp in the map. A Location at
            // 10.5, -20.25 adds latitude 10.5 and longitude -20.25 as Double values.
            if (lastLocation != null) {
                propertiesMap.put("latitude", lastLocation.getLatitude());
                propertiesMap.put("longitude", lastLocation.getLongitude());
            }
        }
        // Mixpanel is called outside any try block. An exception thrown here would stop the method
        // before the Amplitude event is logged.
        mMixpanelAPI.trackMap("APP_STD", propertiesMap);
        try {
            // The Amplitude payload is built from the same map, so it carries the timestamp and
            // any coordinates. The try block keeps a failure in the JSON or Amplitude step from
            // escaping after the other backends have already been sent the event.
            final JSONObject json = new JSONObject(propertiesMap);
            Amplitude.getInstance().logEvent("APP_STD", json);
        } catch (Exception ex) {
            // Printing the stack trace is the only handling, so a failed Amplitude call loses just
            // that event and the method returns normally.
            ex.printStackTrace();
        }
    }

    /**
     * Takes the user id from its argument rather than from the session, so the recorded id is
     * exactly the one passed in, whatever the session reports at that moment.
     */
    @Override
    public void trackLogin(long userId, Location lastLocation) {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        {
            if (lastLocation != null) {
                propertiesMap.put("latitude", lastLocation.getLatitude());
                propertiesMap.put("longitude", lastLocation.getLongitude());
            }
        }
        // The Mixpanel map holds only the timestamp and optional coordinates. The user id reaches
        // Google Analytics and Amplitude but is not put into this map.
        mMixpanelAPI.trackMap("APP_LOGIN_MAIL", propertiesMap);
        final String uid = String.valueOf(userId);
        // Setting &uid before send makes this hit, and later hits from any method, carry the new
        // id. The same string also goes into custom dimension 8 of this hit.
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_LOGIN_MAIL")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject(propertiesMap);
            // JSONObject.put declares a checked JSONException, which is one reason the whole
            // Amplitude step sits inside the try.
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_LOGIN_MAIL", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No user id is set on the Tracker or added to any payload. The hit therefore carries whatever
     * &uid an earlier call left behind, possibly none.
     */
    @Override
    public void trackSkipLogin(Location lastLocation) {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        {
            if (lastLocation != null) {
                propertiesMap.put("latitude", lastLocation.getLatitude());
                propertiesMap.put("longitude", lastLocation.getLongitude());
            }
        }
        mMixpanelAPI.trackMap("APP_SKIP_LOGIN", propertiesMap);
        mTracker.send(
            getHitBuilder("UX", "APP_SKIP_LOGIN")
                .build()
        );
        try {
            final JSONObject json = new JSONObject(propertiesMap);
            Amplitude.getInstance().logEvent("APP_SKIP_LOGIN", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same flow as trackLogin. The three login methods differ only in the event name
     * sent to all three backends.
     */
    @Override
    public void trackFacebookLogin(long userId, Location lastLocation) {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        {
            if (lastLocation != null) {
                propertiesMap.put("latitude", lastLocation.getLatitude());
                propertiesMap.put("longitude", lastLocation.getLongitude());
            }
        }
        mMixpanelAPI.trackMap("APP_LOGIN_FB", propertiesMap);
        final String uid = String.valueOf(userId);
        // The user id passed in replaces any &uid previously set on the Tracker, including one
        // left by a guest or an earlier account.
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_LOGIN_FB")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject(propertiesMap);
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_LOGIN_FB", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same flow as trackLogin and trackFacebookLogin under its own event name. A userId of 42
     * yields the string "42" as &uid, dimension 8 and user_id.
     */
    @Override
    public void trackTwitterLogin(long userId, Location lastLocation) {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        {
            if (lastLocation != null) {
                propertiesMap.put("latitude", lastLocation.getLatitude());
                propertiesMap.put("longitude", lastLocation.getLongitude());
            }
        }
        mMixpanelAPI.trackMap("APP_LOGIN_TW", propertiesMap);
        final String uid = String.valueOf(userId);
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_LOGIN_TW")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject(propertiesMap);
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_LOGIN_TW", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mixpanel gets the timestamp map, but the Amplitude payload starts as an empty JSONObject.
     * Amplitude therefore receives only user_id, with no timestamp.
     */
    @Override
    public void trackWizardCategoriesStarted() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_WZ_CAT_STD", propertiesMap);
        // Read from the session at call time. If getLoggedUserId gives 42, the string "42" is set
        // as &uid, sent in dimension 8 and put as user_id for Amplitude.
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_WZ_CAT_STD")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_WZ_CAT_STD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same shape as trackWizardCategoriesStarted: timestamp map to Mixpanel, uid in both &uid and
     * dimension 8, and only user_id for Amplitude.
     */
    @Override
    public void trackWizardCategoriesEnded() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_WZ_CAT_END", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_WZ_CAT_END")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_WZ_CAT_END", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same shape as the category wizard events, with its own event name; no details about the
     * cards are passed in or recorded.
     */
    @Override
    public void trackWizardCardsStarted() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_WZ_CARD_STD", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_WZ_CARD_STD")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_WZ_CARD_STD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Mirrors trackWizardCardsStarted, so the two can be paired by the shared user id alone, since
     * neither carries any other identifier.
     */
    @Override
    public void trackWizardCardsEnded() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_WZ_CARD_END", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_WZ_CARD_END")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_WZ_CARD_END", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * No card details are passed in, so only the fact of an update, the timestamp and the user id
     * are recorded.
     */
    @Override
    public void trackCardsUpdated() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_CARD_UPD", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_CARD_UPD")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_CARD_UPD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mixpanel receives this event through track with no properties, so unlike the neighbouring
     * update events it carries no timestamp there. Google Analytics and Amplitude are handled the
     * usual way.
     */
    @Override
    public void trackCategoriesUpdated() {
        mMixpanelAPI.track("APP_CAT_UPD");
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_CAT_UPD")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_CAT_UPD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records only that the profile changed. No field values reach any backend, so Mixpanel sees
     * just the timestamp.
     */
    @Override
    public void trackProfileUpdated() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_PROFILE_UPD", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_PROFILE_UPD")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_PROFILE_UPD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the event and user id are recorded. Nothing about the password is passed in, so nothing
     * about it can be sent.
     */
    @Override
    public void trackPasswordChanged() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_PROFILE_PASSWORD_UPD", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_PROFILE_PASSWORD_UPD")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_PROFILE_PASSWORD_UPD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the id from the session, so it must be called before the session is cleared for the
     * event to carry the departing user's id. The Tracker keeps this &uid for later hits until
     * another set call replaces it.
     */
    @Override
    public void trackLoggedOut() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_LOG_OUT", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_LOG_OUT")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_LOG_OUT", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The radius is made into a string once. For example, 5 becomes "5", and that string is used
     * both as the Mixpanel radius property and as custom dimension 6.
     */
    @Override
    public void trackFilterDistanceUpdated(int radius, Location coords) {
        final String rad = String.valueOf(radius);
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("radius", rad);
        if (coords != null) {
            propertiesMap.put("latitude", coords.getLatitude());
            propertiesMap.put("longitude", coords.getLongitude());
        }
        mMixpanelAPI.trackMap("APP_DISCOUNTS_FILTER_DISTANCE_UPD", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_DISCOUNTS_FILTER_DISTANCE_UPD")
                .setCustomDimension(8, uid)
                .setCustomDimension(6, rad)
                .build()
        );
        // The Amplitude payload is built by hand. It has user_id and the optional coordinates but
        // neither the radius nor the timestamp held in the Mixpanel map.
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            if (coords != null) {
                json.put("latitude", coords.getLatitude());
                json.put("longitude", coords.getLongitude());
            }
            Amplitude.getInstance().logEvent("APP_DISCOUNTS_FILTER_DISTANCE_UPD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * estateId becomes a string used for the Mixpanel property, custom dimension 2 and the
     * Amplitude payload. Unlike the distance event, Amplitude here does receive the filter value.
     */
    @Override
    public void trackFilterEstateUpdated(long estateId, Location coords) {
        final String estate = String.valueOf(estateId);
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("estate_id", estate);
        if (coords != null) {
            propertiesMap.put("latitude", coords.getLatitude());
            propertiesMap.put("longitude", coords.getLongitude());
        }
        mMixpanelAPI.trackMap("APP_DISCOUNTS_FILTER_ESTATE_UPD", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_DISCOUNTS_FILTER_ESTATE_UPD")
                .setCustomDimension(8, uid)
                .setCustomDimension(2, estate)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("estate_id", estate);
            if (coords != null) {
                json.put("latitude", coords.getLatitude());
                json.put("longitude", coords.getLongitude());
            }
            Amplitude.getInstance().logEvent("APP_DISCOUNTS_FILTER_ESTATE_UPD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * isClicked is sent as the text "true" or "false" in the selected property and in dimension
     * 15. cardId is passed through unchanged into dimension 14 and both other payloads.
     */
    @Override
    public void trackFilterCardsClicked(String cardId, boolean isClicked) {
        final String stringClicked = String.valueOf(isClicked);
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("cardId", cardId);
        propertiesMap.put("selected", stringClicked);
        mMixpanelAPI.trackMap("APP_DISCOUNTS_FILTER_CARD_UPD", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_DISCOUNTS_FILTER_CARD_UPD")
                .setCustomDimension(8, uid)
                .setCustomDimension(14, cardId)
                .setCustomDimension(15, stringClicked)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("cardId", cardId);
            json.put("selected", stringClicked);
            Amplitude.getInstance().logEvent("APP_DISCOUNTS_FILTER_CARD_UPD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the number of brands is reported, never their ids. A null list counts as 0, and three
     * checked brands give bookmarked_brands 3.
     */
    @Override
    public void trackCheckedBrands(List<Brand> checkedBrands) {
        final int size = checkedBrands == null ? 0 : checkedBrands.size();
        final String uid = String.valueOf(mSession.getLoggedUserId());
        final Map<String, Object> propertiesMap = getPropertiesMap();
        // Here user_id also goes into the Mixpanel map. The Amplitude JSON built from that map
        // therefore already has user_id and bookmarked_brands before the two puts set them again
        // to the same values.
        propertiesMap.put("user_id", uid);
        propertiesMap.put("bookmarked_brands", size);
        mMixpanelAPI.trackMap("APP_WZ_BRANDS_SELECTED", propertiesMap);
        mTracker.set("&uid", uid);
        // The hit has no custom dimension 8. The user id reaches Google Analytics only through the
        // &uid set just above.
        mTracker.send(
            getHitBuilder("UX", "APP_WZ_BRANDS_SELECTED")
                .build()
        );
        try {
            final JSONObject json = new JSONObject(propertiesMap);
            json.put("user_id", uid);
            json.put("bookmarked_brands", size);
            Amplitude.getInstance().logEvent("APP_WZ_BRANDS_SELECTED", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null discount records nothing anywhere. Coordinates and the discount's nearest retail
     * position are each optional, and each is added to both Mixpanel and Amplitude only when
     * present.
     */
    @Override
    public void trackViewHighlightedDiscountDetail(Discount discount, Location coords) {
        if (discount != null) {
            final String discountId = String.valueOf(discount.getId());
            final Map<String, Object> propertiesMap = getPropertiesMap();
            propertiesMap.put("discount_id", discountId);
            if (coords != null) {
                propertiesMap.put("latitude", coords.getLatitude());
                propertiesMap.put("longitude", coords.getLongitude());
            }
            // Fetched once, so the Mixpanel and Amplitude payloads are built from the same
            // Coordinates object.
            final Coordinates nearestRetail = discount.getNearestRetail();
            if (nearestRetail != null) {
                propertiesMap.put("nearest_retail_latitude", nearestRetail.getLatitude());
                propertiesMap.put("nearest_retail_longitude", nearestRetail.getLongitude());
            }
            mMixpanelAPI.trackMap("APP_DISCOUNTS_HIGHLIGHT", propertiesMap);
            // The internal tracker gets the whole Discount after Mixpanel but before Google
            // Analytics. If it throws, neither the hit nor the Amplitude event is sent, because
            // only the Amplitude step is inside the try.
            mInternalTrackingService.trackDiscountHit(discount);
            final String uid = String.valueOf(mSession.getLoggedUserId());
            mTracker.set("&uid", uid);
            mTracker.send(
                getHitBuilder("UX", "APP_DISCOUNTS_HIGHLIGHT")
                    .setCustomDimension(8, uid)
                    .setCustomDimension(1, discountId)
                    .build()
            );
            try {
                final JSONObject json = new JSONObject();
                json.put("user_id", uid);
                json.put("discount_id", discountId);
                if (coords != null) {
                    json.put("latitude", coords.getLatitude());
                    json.put("longitude", coords.getLongitude());
                }
                if (nearestRetail != null) {
                    json.put("nearest_retail_latitude", nearestRetail.getLatitude());
                    json.put("nearest_retail_longitude", nearestRetail.getLongitude());
                }
                Amplitude.getInstance().logEvent("APP_DISCOUNTS_HIGHLIGHT", json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Builds the same payloads as trackViewHighlightedDiscountDetail under a different event name,
     * including the internal discount hit without a category.
     */
    @Override
    public void trackViewTodaysDiscount(Discount discount, Location coords) {
        if (discount != null) {
            final String discountId = String.valueOf(discount.getId());
            final Map<String, Object> propertiesMap = getPropertiesMap();
            propertiesMap.put("discount_id", discountId);
            if (coords != null) {
                propertiesMap.put("latitude", coords.getLatitude());
                propertiesMap.put("longitude", coords.getLongitude());
            }
            final Coordinates nearestRetail = discount.getNearestRetail();
            if (nearestRetail != null) {
                propertiesMap.put("nearest_retail_latitude", nearestRetail.getLatitude());
                propertiesMap.put("nearest_retail_longitude", nearestRetail.getLongitude());
            }
            mMixpanelAPI.trackMap("APP_DISCOUNTS_TODAY", propertiesMap);
            mInternalTrackingService.trackDiscountHit(discount);
            final String uid = String.valueOf(mSession.getLoggedUserId());
            mTracker.set("&uid", uid);
            mTracker.send(
                getHitBuilder("UX", "APP_DISCOUNTS_TODAY")
                    .setCustomDimension(8, uid)
                    .setCustomDimension(1, discountId)
                    .build()
            );
            try {
                final JSONObject json = new JSONObject();
                json.put("user_id", uid);
                json.put("discount_id", discountId);
                if (coords != null) {
                    json.put("latitude", coords.getLatitude());
                    json.put("longitude", coords.getLongitude());
                }
                if (nearestRetail != null) {
                    json.put("nearest_retail_latitude", nearestRetail.getLatitude());
                    json.put("nearest_retail_longitude", nearestRetail.getLongitude());
                }
                Amplitude.getInstance().logEvent("APP_DISCOUNTS_TODAY", json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Delegates with a null category. The three-argument version records that as category id "0"
     * and forwards the null to the internal tracker.
     */
    @Override
    public void trackViewDiscountDetail(Discount discountId, Location coords) {
        trackViewDiscountDetail(discountId, null, coords);
    }

    @Override
    public void trackViewDiscountDetail(Discount discount, Category categoryId, Location coords) {
        if (discount != null) {
            final String discountId = String.valueOf(discount.getId());
            // A missing category is recorded as "0". A category with id 7 gives "7" in category_id
            // for both payloads and in dimension 10.
            final String catId = categoryId != null ? String.valueOf(categoryId.getId()) : "0";
            final Map<String, Object> propertiesMap = getPropertiesMap();
            propertiesMap.put("discount_id", discountId);
            propertiesMap.put("category_id", catId);
            if (coords != null) {
                propertiesMap.put("latitude", coords.getLatitude());
                propertiesMap.put("longitude", coords.getLongitude());
            }
            final Coordinates nearestRetail = discount.getNearestRetail();
            if (nearestRetail != null) {
                propertiesMap.put("nearest_retail_latitude", nearestRetail.getLatitude());
                propertiesMap.put("nearest_retail_longitude", nearestRetail.getLongitude());
            }
            mMixpanelAPI.trackMap("APP_DISCOUNTS_DISCOUNT", propertiesMap);
            // Unlike the highlight and today's views, this call passes the category, possibly
            // null, to the internal tracker.
            mInternalTrackingService.trackDiscountHit(discount, categoryId);
            final String uid = String.valueOf(mSession.getLoggedUserId());
            mTracker.set("&uid", uid);
            mTracker.send(
                getHitBuilder("UX", "APP_DISCOUNTS_DISCOUNT")
                    .setCustomDimension(8, uid)
                    .setCustomDimension(1, discountId)
                    .setCustomDimension(10, catId)
                    .build()
            );
            try {
                final JSONObject json = new JSONObject();
                json.put("user_id", uid);
                json.put("discount_id", discountId);
                json.put("category_id", catId);
                if (coords != null) {
                    json.put("latitude", coords.getLatitude());
                    json.put("longitude", coords.getLongitude());
                }
                if (nearestRetail != null) {
                    json.put("nearest_retail_latitude", nearestRetail.getLatitude());
                    json.put("nearest_retail_longitude", nearestRetail.getLongitude());
                }
                Amplitude.getInstance().logEvent("APP_DISCOUNTS_DISCOUNT", json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Both ids arrive as longs and are sent as strings. The discount goes in dimension 1 and the
     * brand in dimension 9, and both appear as discount_id and brand_id in the other payloads. No
     * location is recorded.
     */
    @Override
    public void trackViewDiscountWeb(long discountId, long brandId) {
        final String discount = String.valueOf(discountId);
        final String brand = String.valueOf(brandId);
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("discount_id", discount);
        propertiesMap.put("brand_id", brand);
        mMixpanelAPI.trackMap("APP_DISCOUNT_WEB", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_DISCOUNT_WEB")
                .setCustomDimension(8, uid)
                .setCustomDimension(1, discount)
                .setCustomDimension(9, brand)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("discount_id", discount);
            json.put("brand_id", brand);
            Amplitude.getInstance().logEvent("APP_DISCOUNT_WEB", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the discount id is recorded, as a string in dimension 1 and as discount_id in both
     * other payloads.
     */
    @Override
    public void trackViewDiscountRetailsMap(long discountId) {
        final String discount = String.valueOf(discountId);
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("discount_id", discount);
        mMixpanelAPI.trackMap("APP_DISCOUNT_RETAIL_MAP", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_DISCOUNT_RETAIL_MAP")
                .setCustomDimension(8, uid)
                .setCustomDimension(1, discount)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("discount_id", discount);
            Amplitude.getInstance().logEvent("APP_DISCOUNT_RETAIL_MAP", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same payloads as trackViewDiscountRetailsMap under its own event name, so the two views are
     * told apart only by that name.
     */
    @Override
    public void trackViewDiscountRetailsList(long discountId) {
        final String discount = String.valueOf(discountId);
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("discount_id", discount);
        mMixpanelAPI.trackMap("APP_DISCOUNT_RETAIL_LIST", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_DISCOUNT_RETAIL_LIST")
                .setCustomDimension(8, uid)
                .setCustomDimension(1, discount)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("discount_id", discount);
            Amplitude.getInstance().logEvent("APP_DISCOUNT_RETAIL_LIST", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * type is recorded as share_via and as dimension 5. trackDiscountReported also writes its
     * report type into dimension 5, so in Google Analytics the two are distinguished only by the
     * event action.
     */
    @Override
    public void trackDiscountShared(long discountId, String type) {
        final String discount = String.valueOf(discountId);
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("discount_id", discount);
        propertiesMap.put("share_via", type);
        mMixpanelAPI.trackMap("APP_DISCOUNT_SHARE", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_DISCOUNT_SHARE")
                .setCustomDimension(8, uid)
                .setCustomDimension(1, discount)
                .setCustomDimension(5, type)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("discount_id", discount);
            json.put("share_via", type);
            Amplitude.getInstance().logEvent("APP_DISCOUNT_SHARE", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same layout as trackDiscountShared, with type stored under report_type in Mixpanel and
     * Amplitude but still in dimension 5 for the hit.
     */
    @Override
    public void trackDiscountReported(long discountId, String type) {
        final String discount = String.valueOf(discountId);
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("discount_id", discount);
        propertiesMap.put("report_type", type);
        mMixpanelAPI.trackMap("APP_DISCOUNT_REPORT", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_DISCOUNT_REPORT")
                .setCustomDimension(8, uid)
                .setCustomDimension(1, discount)
                .setCustomDimension(5, type)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("discount_id", discount);
            json.put("report_type", type);
            Amplitude.getInstance().logEvent("APP_DISCOUNT_REPORT", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * discount must not be null, because getId is called without a guard. The boolean picks the
     * event name, APP_DISCOUNT_FAV when adding and APP_DISCOUNT_FAV_RMD when removing, and that
     * one name is used for all three backends.
     */
    @Override
    public void trackDiscountBookmarked(Discount discount, boolean bookmarked, Category category) {
        final String discountId = String.valueOf(discount.getId());
        final String action = bookmarked ? "APP_DISCOUNT_FAV" : "APP_DISCOUNT_FAV_RMD";
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("discount_id", discountId);
        mMixpanelAPI.trackMap(action, propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", action)
                .setCustomDimension(8, uid)
                .setCustomDimension(1, discountId)
                .build()
        );
        // Only adding a favourite reaches the internal tracker, together with the category.
        // Removals are reported to the analytics backends alone.
        if (bookmarked) {
            mInternalTrackingService.trackDiscountFav(discount, category);
        }
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("discount_id", discountId);
            Amplitude.getInstance().logEvent(action, json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The suggestion id is made into a string for dimension 7 and suggestion_id. The model string
     * goes into dimension 3 and suggestion_model unchanged.
     */
    @Override
    public void trackSearchWithSuggest(long id, String model) {
        final String suggestion = String.valueOf(id);
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("suggestion_id", suggestion);
        propertiesMap.put("suggestion_model", model);
        mMixpanelAPI.trackMap("APP_SEARCH_SUGGEST", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_SEARCH_SUGGEST")
                .setCustomDimension(8, uid)
                .setCustomDimension(7, suggestion)
                .setCustomDimension(3, model)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("suggestion_id", suggestion);
            json.put("suggestion_model", model);
            Amplitude.getInstance().logEvent("APP_SEARCH_SUGGEST", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void trackSearchWithQuery(String query, Location coords) {
        // The query goes through Utils.sanitize once. Only the sanitized string is recorded, as
        // search_query and dimension 4, so the raw query is never sent to any backend.
        final String sanitizedQuery = Utils.sanitize(query);
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("search_query", sanitizedQuery);
        if (coords != null) {
            propertiesMap.put("latitude", coords.getLatitude());
            propertiesMap.put("longitude", coords.getLongitude());
        }
        mMixpanelAPI.trackMap("APP_SEARCH_QUERY", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_SEARCH_QUERY")
                .setCustomDimension(8, uid)
                .setCustomDimension(4, sanitizedQuery)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("search_query", sanitizedQuery);
            if (coords != null) {

                json.put("latitude", coords.getLatitude());
                json.put("longitude", coords.getLongitude());
            }
            Amplitude.getInstance().logEvent("APP_SEARCH_QUERY", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records only the fact that the app was shared, with no channel or target, unlike
     * trackDiscountShared.
     */
    @Override
    public void trackShareApplication() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_SHARE_APP", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_SHARE_APP")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_SHARE_APP", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * brand_id is stored as a long in Mixpanel and Amplitude but as a string in dimension 9. The
     * hit has no dimension 8, so Google Analytics gets the user only via &uid.
     */
    @Override
    public void trackBrandClicked(long brandId) {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("brand_id", brandId);
        mMixpanelAPI.trackMap("APP_SUGGESTED_BRAND_CLICKED", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_SUGGESTED_BRAND_CLICKED")
                .setCustomDimension(9, String.valueOf(brandId))
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("brand_id", brandId);
            Amplitude.getInstance().logEvent("APP_SUGGESTED_BRAND_CLICKED", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as trackBrandClicked: the tag id is a long in both payloads, a string in
     * dimension 13, and the hit carries no dimension 8.
     */
    @Override
    public void trackTagClicked(long tagId) {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        propertiesMap.put("tag_id", tagId);
        mMixpanelAPI.trackMap("APP_SUGGESTED_TAG_CLICKED", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_SUGGESTED_TAG_CLICKED")
                .setCustomDimension(13, String.valueOf(tagId))
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            json.put("tag_id", tagId);
            Amplitude.getInstance().logEvent("APP_SUGGESTED_TAG_CLICKED", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records only that the rate action happened. No rating value is passed in or sent.
     */
    @Override
    public void trackRateApplication() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_RATE_APP", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(
            getHitBuilder("UX", "APP_RATE_APP")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_RATE_APP", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The two redirect events differ only in name, which records whether the user left from the
     * cards screen or the categories screen.
     */
    @Override
    public void trackRedirectToDiscountsFromCards() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_CARD_BTN_DISCOUNTS", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_CARD_BTN_DISCOUNTS")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_CARD_BTN_DISCOUNTS", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same payloads as trackRedirectToDiscountsFromCards under its own event name.
     */
    @Override
    public void trackRedirectToDiscountsFromCategories() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_CAT_BTN_DISCOUNTS", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_CAT_BTN_DISCOUNTS")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_CAT_BTN_DISCOUNTS", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null discount records nothing. The discount id goes to Google Analytics and Amplitude but
     * not into the Mixpanel map, which holds only the timestamp. The internal reminder call runs
     * after the hit and before Amplitude, outside the try.
     */
    @Override
    public void trackRemindDiscount(Discount discount, Category category) {
        if (discount != null) {
            final Map<String, Object> propertiesMap = getPropertiesMap();
            mMixpanelAPI.trackMap("APP_DISCOUNT_REMIND", propertiesMap);
            final String uid = String.valueOf(mSession.getLoggedUserId());
            mTracker.set("&uid", uid);
            mTracker.send(getHitBuilder("UX", "APP_DISCOUNT_REMIND")
                    .setCustomDimension(8, uid)
                    .setCustomDimension(1, String.valueOf(discount.getId()))
                    .build()
            );
            mInternalTrackingService.trackDiscountRemind(discount, category);
            try {
                final JSONObject json = new JSONObject();
                json.put("user_id", uid);
                json.put("discount_id", String.valueOf(discount.getId()));
                Amplitude.getInstance().logEvent("APP_DISCOUNT_REMIND", json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * No discount is involved, so only the timestamp and user id are recorded, and the internal
     * tracker is not called.
     */
    @Override
    public void trackRemindStarted() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_REMIND_STD", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_REMIND_STD").setCustomDimension(8, uid).build());
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_REMIND_STD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null deal is skipped entirely. The deal id goes into dimension 12 and the Amplitude
     * deal_id, but Mixpanel receives only the timestamp.
     */
    @Override
    public void trackDealClicked(Deal deal) {
        if (deal != null) {
            final Map<String, Object> propertiesMap = getPropertiesMap();
            mMixpanelAPI.trackMap("APP_DEAL_CLICKED", propertiesMap);
            final String uid = String.valueOf(mSession.getLoggedUserId());
            mTracker.set("&uid", uid);
            mTracker.send(getHitBuilder("UX", "APP_DEAL_CLICKED")
                    .setCustomDimension(8, uid)
                    .setCustomDimension(12, String.valueOf(deal.getId()))
                    .build()
            );
            try {
                final JSONObject json = new JSONObject();
                json.put("user_id", uid);
                json.put("deal_id", String.valueOf(deal.getId()));
                Amplitude.getInstance().logEvent("APP_DEAL_CLICKED", json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * No branch id is passed in, so only the fact of selection is recorded.
     */
    @Override
    public void trackDealBranchSelected() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_DEAL_BRANCH_SELECTED", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_DEAL_BRANCH_SELECTED")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_DEAL_BRANCH_SELECTED", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as trackDealBranchSelected with its own event name; no discount or branch id is
     * recorded.
     */
    @Override
    public void trackDiscountBranchSelected() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_DISCOUNT_BRANCH_SELECTED", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_DISCOUNT_BRANCH_SELECTED")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_DISCOUNT_BRANCH_SELECTED", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records the same fields as trackDealClicked, including skipping a null deal, under a
     * separate event name.
     */
    @Override
    public void trackDealUrlClicked(Deal deal) {
        if (deal != null) {
            final Map<String, Object> propertiesMap = getPropertiesMap();
            mMixpanelAPI.trackMap("APP_DEAL_URL_CLICKED", propertiesMap);
            final String uid = String.valueOf(mSession.getLoggedUserId());
            mTracker.set("&uid", uid);
            mTracker.send(getHitBuilder("UX", "APP_DEAL_URL_CLICKED")
                    .setCustomDimension(8, uid)
                    .setCustomDimension(12, String.valueOf(deal.getId()))
                    .build()
            );
            try {
                final JSONObject json = new JSONObject();
                json.put("user_id", uid);
                json.put("deal_id", String.valueOf(deal.getId()));
                Amplitude.getInstance().logEvent("APP_DEAL_URL_CLICKED", json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Records the session's id as it stands when registration begins. A later login call sets a
     * new &uid on the Tracker.
     */
    @Override
    public void trackRegisterStarted() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_REGISTER_STD", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_REGISTER_STD")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_REGISTER_STD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The resumed events carry no payload beyond the timestamp and user id, and are told apart
     * only by event name.
     */
    @Override
    public void trackHighlightDiscountsResumed() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_HIGHLIGHT_RESUMED", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_HIGHLIGHT_RESUMED")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_HIGHLIGHT_RESUMED", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same payloads as trackHighlightDiscountsResumed under its own name.
     */
    @Override
    public void trackTodaysDiscountsResumed() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_TODAYS_RESUMED", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_TODAYS_RESUMED")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_TODAYS_RESUMED", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Recorded separately from trackTodaysDiscountsResumed, so a refresh and a return to the same
     * list produce different events.
     */
    @Override
    public void trackTodaysDiscountRefreshed() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_TODAYS_DISCOUNTS_UPD", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_TODAYS_DISCOUNTS_UPD").setCustomDimension(8, uid).build());
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_TODAYS_DISCOUNTS_UPD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same payloads as the other resumed events under its own name.
     */
    @Override
    public void trackAllDiscountsResumed() {
        final Map<String, Object> propertiesMap = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_ALL_RESUMED", propertiesMap);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_ALL_RESUMED")
                .setCustomDimension(8, uid)
                .build()
        );
        try {
            final JSONObject json = new JSONObject();
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_ALL_RESUMED", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A null category records nothing. category_id is the raw getId value in Mixpanel and
     * Amplitude but its string form in dimension 10.
     */
    @Override
    public void trackCategoryClicked(Category category) {
        if (category != null) {
            final Map<String, Object> propertiesMap = getPropertiesMap();
            propertiesMap.put("category_id", category.getId());
            mMixpanelAPI.trackMap("APP_CATEGORY_CLICKED", propertiesMap);
            final String uid = String.valueOf(mSession.getLoggedUserId());
            mTracker.set("&uid", uid);
            mTracker.send(getHitBuilder("UX", "APP_CATEGORY_CLICKED")
                    .setCustomDimension(8, uid)
                    .setCustomDimension(10, String.valueOf(category.getId()))
                    .build()
            );
            try {
                final JSONObject json = new JSONObject();
                json.put("user_id", uid);
                json.put("category_id", category.getId());
                Amplitude.getInstance().logEvent("APP_CATEGORY_CLICKED", json);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Every hit carries the UTC timestamp in custom dimension 11.
    private HitBuilders.EventBuilder getHitBuilder(String category, String action) {
        // Callers chain further setCustomDimension calls onto the returned builder and then build
        // it. Every caller in this class passes "UX" as the category.
        return new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setCustomDimension(
                    11,
                    getTimestamp()
                );
    }

    /**
     * Computed fresh on each call, so the Mixpanel timestamp and the hit's dimension 11 come from
     * separate calls and may differ by a second. The pattern uses a 24-hour clock, so half past
     * three in the afternoon prints as 15:30:00, with no zone suffix even though the clock is UTC.
     */
    private String getTimestamp() {
        return new DateTime(DateTimeZone.UTC).toString("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns a new mutable HashMap on every call, so each tracking method can add keys without
     * affecting any other call. It starts with the single timestamp entry.
     */
    private Map<String, Object> getPropertiesMap() {
        final Map<String, Object> commonProperties = new HashMap<>();
        commonProperties.put("timestamp", getTimestamp());
        return commonProperties;
    }

    /**
     * sharePrefix and shareLink are sent as share_message and share_url to Mixpanel and Amplitude.
     * The hit carries neither, only the timestamp dimension and the &uid set on the Tracker.
     */
    @Override
    public void trackReferralSent(String sharePrefix, String shareLink) {
        final Map<String, Object> p = getPropertiesMap();
        p.put("share_message", sharePrefix);
        p.put("share_url", shareLink);
        mMixpanelAPI.trackMap("APP_REFERRAL_SENT", p);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_REFERRAL_SENT").build());
        try {
            final JSONObject json = new JSONObject(p);
            json.put("user_id", uid);
            json.put("share_message", sharePrefix);
            json.put("share_url", shareLink);
            Amplitude.getInstance().logEvent("APP_REFERRAL_SENT", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The Amplitude JSON is built from the timestamp map, so unlike most events here Amplitude
     * does get the timestamp. The hit has no dimension 8.
     */
    @Override
    public void trackReferralStarted() {
        final Map<String, Object> p = getPropertiesMap();
        mMixpanelAPI.trackMap("APP_REFERRAL_STD", p);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_REFERRAL_STD").build());
        try {
            final JSONObject json = new JSONObject(p);
            json.put("user_id", uid);
            Amplitude.getInstance().logEvent("APP_REFERRAL_STD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * discount and its brand must be non-null. The brand id is read first, so a null throws before
     * any backend is contacted. The brand id stays a long in both payloads.
     */
    @Override
    public void trackLeadStd(Discount discount, Category category) {
        final long brandId = discount.getBrand().getId();
        final Map<String, Object> p = getPropertiesMap();
        p.put("brand_id", brandId);
        mMixpanelAPI.trackMap("APP_LEAD_STD", p);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_LEAD_STD").build());
        // The internal lead hit is sent after Google Analytics and outside the try, so a failure
        // there prevents the Amplitude event.
        mInternalTrackingService.trackLeadHit(discount, category);
        try {
            final JSONObject json = new JSONObject(p);
            json.put("user_id", uid);
            json.put("brand_id", brandId);
            Amplitude.getInstance().logEvent("APP_LEAD_STD", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow and preconditions as trackLeadStd, but the internal tracker is told through
     * trackLeadSent instead of trackLeadHit.
     */
    @Override
    public void trackLeadSent(Discount discount, Category category) {
        final long brandId = discount.getBrand().getId();
        final Map<String, Object> p = getPropertiesMap();
        p.put("brand_id", brandId);
        mMixpanelAPI.trackMap("APP_LEAD_SENT", p);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_LEAD_SENT").build());
        mInternalTrackingService.trackLeadSent(discount, category);
        try {
            final JSONObject json = new JSONObject(p);
            json.put("user_id", uid);
            json.put("brand_id", brandId);
            Amplitude.getInstance().logEvent("APP_LEAD_SENT", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs a non-null discount with a brand, like the other lead events, but makes no internal
     * tracking call and takes no category.
     */
    @Override
    public void trackLeadImpression(Discount discount) {
        final long brandId = discount.getBrand().getId();
        final Map<String, Object> p = getPropertiesMap();
        p.put("brand_id", brandId);
        mMixpanelAPI.trackMap("APP_LEAD_IMP", p);
        final String uid = String.valueOf(mSession.getLoggedUserId());
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_LEAD_IMP").build());
        try {
            final JSONObject json = new JSONObject(p);
            json.put("user_id", uid);
            json.put("brand_id", brandId);
            Amplitude.getInstance().logEvent("APP_LEAD_IMP", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Links a guest id to a logged-in id; both are longs in Mixpanel and Amplitude. The logged-in
     * id from the argument, not the session's, becomes the Tracker's &uid, so later hits from
     * other methods carry it until the next set.
     */
    @Override
    public void trackConversion(long guestId, long loggedUserId) {
        final Map<String, Object> p = getPropertiesMap();
        p.put("guest_id", guestId);
        p.put("user_id", loggedUserId);
        mMixpanelAPI.trackMap("APP_GUEST_CONVERSION", p);
        final String uid = String.valueOf(loggedUserId);
        mTracker.set("&uid", uid);
        mTracker.send(getHitBuilder("UX", "APP_GUEST_CONVERSION").build());
        try {
            // The JSON is built from the map that already holds guest_id and user_id, so the two
            // puts set the same values again.
            final JSONObject json = new JSONObject(p);
            json.put("guest_id", guestId);
            json.put("user_id", loggedUserId);
            Amplitude.getInstance().logEvent("APP_GUEST_CONVERSION", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
