/*
 * Tracking contract made of string event names, integer attribute keys and one category label,
 * plus one track method per user action. Callers report an action by calling its method with the
 * domain objects, ids, query text or Location involved. Mapping those onto the event names and
 * attribute keys is left to the implementation. Fields in an interface are implicitly public,
 * static and final, so the constants need no instance.
 */
package com.obbevio.service.interfaces;

import android.location.Location;

import com.obbevio.model.Brand;
import com.obbevio.model.Category;
import com.obbevio.model.Deal;
import com.obbevio.model.Discount;

import java.util.List;

public interface AnalyticsService {

    /**
     * Several values differ from their field names, such as APP_STARTED holding "APP_STD" and
     * APP_REMIND_DISCOUNT holding "APP_DISCOUNT_REMIND"; search by value when matching recorded
     * events to code.
     */
    public static final String APP_STARTED = "APP_STD";
    public static final String APP_RATE_APP = "APP_RATE_APP";
    public static final String APP_SHARE_APP = "APP_SHARE_APP";

    public static final String APP_REMIND_STD = "APP_REMIND_STD";
    public static final String APP_REMIND_DISCOUNT = "APP_DISCOUNT_REMIND";

    public static final String APP_TODAYS_RESUMED = "APP_TODAYS_RESUMED";
    public static final String APP_TODAYS_DISCOUNTS_UPD = "APP_TODAYS_DISCOUNTS_UPD";
    public static final String APP_HIGHLIGHT_RESUMED = "APP_HIGHLIGHT_RESUMED";

    /**
     * Start and end events come in pairs for the category and card flows, alongside the paired
     * trackWizard...Started and ...Ended methods.
     */
    public static final String APP_WZ_CAT_STARTED = "APP_WZ_CAT_STD";
    public static final String APP_WZ_CAT_END = "APP_WZ_CAT_END";

    public static final String APP_WZ_CARD_STARTED = "APP_WZ_CARD_STD";
    public static final String APP_WZ_CARD_END = "APP_WZ_CARD_END";

    public static final String APP_WZ_BRANDS_SELECTED = "APP_WZ_BRANDS_SELECTED";

    public static final String APP_DISCOUNT_BRANCH_SELECTED = "APP_DISCOUNT_BRANCH_SELECTED";
    public static final String APP_DEAL_BRANCH_SELECTED = "APP_DEAL_BRANCH_SELECTED";

    public static final String APP_ALL_RESUMED = "APP_ALL_RESUMED";
    public static final String APP_CAT_UPDATED = "APP_CAT_UPD";
    public static final String APP_CARD_UPDATED = "APP_CARD_UPD";

    public static final String APP_CAT_BTN_DISCOUNTS = "APP_CAT_BTN_DISCOUNTS";
    public static final String APP_CARD_BTN_DISCOUNTS = "APP_CARD_BTN_DISCOUNTS";

    public static final String APP_DISCOUNTS_DISCOUNT = "APP_DISCOUNTS_DISCOUNT";
    public static final String APP_DISCOUNTS_HIGHLIGHT = "APP_DISCOUNTS_HIGHLIGHT";
    public static final String APP_DISCOUNTS_TODAY = "APP_DISCOUNTS_TODAY";

    public static final String APP_DISCOUNT_FAV = "APP_DISCOUNT_FAV";
    public static final String APP_DISCOUNT_FAV_REMOVED = "APP_DISCOUNT_FAV_RMD";
    public static final String APP_DISCOUNT_REPORT = "APP_DISCOUNT_REPORT";
    public static final String APP_DISCOUNT_SHARE = "APP_DISCOUNT_SHARE";
    public static final String APP_DISCOUNT_WEB = "APP_DISCOUNT_WEB";

    public static final String APP_DISCOUNT_RETAIL_MAP = "APP_DISCOUNT_RETAIL_MAP";
    public static final String APP_DISCOUNT_RETAIL_LIST = "APP_DISCOUNT_RETAIL_LIST";
    public static final String APP_DEAL_URL_CLICKED = "APP_DEAL_URL_CLICKED";

    public static final String APP_SEARCH_QUERY = "APP_SEARCH_QUERY";
    public static final String APP_SEARCH_SUGGEST = "APP_SEARCH_SUGGEST";

    public static final String APP_SUGGESTED_BRAND_CLICKED = "APP_SUGGESTED_BRAND_CLICKED";
    public static final String APP_SUGGESTED_TAG_CLICKED = "APP_SUGGESTED_TAG_CLICKED";

    public static final String APP_SKIP_LOGIN = "APP_SKIP_LOGIN";

    public static final String APP_LOGIN_MAIL = "APP_LOGIN_MAIL";
    public static final String APP_LOGIN_FB = "APP_LOGIN_FB";
    public static final String APP_LOGIN_TW = "APP_LOGIN_TW";

    public static final String APP_GUEST_CONVERSION = "APP_GUEST_CONVERSION";
    public static final String APP_LOG_OUT = "APP_LOG_OUT";

    public static final String APP_PROFILE_UPDATED = "APP_PROFILE_UPD";
    public static final String APP_PROFILE_PASSWORD_UPD = "APP_PROFILE_PASSWORD_UPD";

    public static final String APP_REFERRAL_STD = "APP_REFERRAL_STD";
    public static final String APP_REFERRAL_SENT = "APP_REFERRAL_SENT";

    public static final String APP_LEAD_STD = "APP_LEAD_STD";
    public static final String APP_LEAD_SENT = "APP_LEAD_SENT";
    public static final String APP_LEAD_IMP = "APP_LEAD_IMP";

    public static final String APP_REGISTER_STD = "APP_REGISTER_STD";

    public static final String APP_CATEGORY_CLICKED = "APP_CATEGORY_CLICKED";

    /**
     * Three filter events, one per filter kind. Of the related track methods, the distance and
     * estate ones take a Location, while the card one takes a key and a clicked flag.
     */
    public static final String APP_DISCOUNTS_FILTER_DISTANCE_UPD = "APP_DISCOUNTS_FILTER_DISTANCE_UPD";
    public static final String APP_DISCOUNTS_FILTER_ESTATE_UPD = "APP_DISCOUNTS_FILTER_ESTATE_UPD";
    public static final String APP_DISCOUNTS_FILTER_CARD_UPD = "APP_DISCOUNTS_FILTER_CARD_UPD";

    public static final String APP_DEAL_CLICKED = "APP_DEAL_CLICKED";

    /**
     * A key, not an event name, kept with its leading ampersand.
     */
    public static final String KEY_UID = "&uid";

    /**
     * Attribute keys are the consecutive integers 1 to 15 and are told apart only by value. A new
     * key needs an unused number, since two keys sharing a value could not be distinguished.
     */
    public static final int ATTR_DISCOUNT_ID = 1;
    public static final int ATTR_ESTATE_ID = 2;
    public static final int ATTR_MODEL = 3;
    public static final int ATTR_QUERY = 4;
    public static final int ATTR_TYPE = 5;
    public static final int ATTR_RADIUS = 6;
    public static final int ATTR_ID = 7;
    public static final int ATTR_USER_ID = 8;
    public static final int ATTR_BRAND_ID = 9;
    public static final int ATTR_CATEGORY_ID = 10;
    public static final int ATTR_TIMESTAMP = 11;
    public static final int ATTR_DEAL_ID = 12;
    public static final int ATTR_TAG_ID = 13;
    public static final int ATTR_CARD_ID = 14;
    public static final int ATTR_IS_CLICKED = 15;

    /**
     * The only category label declared here.
     */
    public static final String CATEGORY_UX = "UX";

    /**
     * The start, skip-login and login methods all take a Location. The login variants also take
     * the user id, with one method per login route.
     */
    void trackAppStarted(Location location);

    void trackSkipLogin(Location mLastLocation);

    void trackLogin(long userId, Location mLastLocation);

    void trackFacebookLogin(long userId, Location mLastLocation);

    void trackTwitterLogin(long userId, Location mLastLocation);

    void trackViewTodaysDiscount(Discount discount, Location mLastLocation);

    void trackViewHighlightedDiscountDetail(Discount discount, Location mLastLocation);

    void trackTodaysDiscountRefreshed();

    void trackTodaysDiscountsResumed();

    void trackShareApplication();

    void trackRateApplication();

    /**
     * The remind and lead methods take both the Discount and a Category, while trackLeadImpression
     * takes only the Discount.
     */
    void trackRemindDiscount(Discount discount, Category category);

    void trackRemindStarted();

    void trackWizardCategoriesStarted();

    void trackWizardCategoriesEnded();

    void trackSearchWithQuery(String query, Location mLastLocation);

    /**
     * Takes a discount id, not a Discount, alongside the query text.
     */
    void trackSearchWithSuggest(long discountId, String query);

    void trackLoggedOut();

    void trackBrandClicked(long amenity);

    void trackTagClicked(long tag);

    void trackCategoryClicked(Category category);

    void trackRedirectToDiscountsFromCategories();

    /**
     * Receives the whole list of changed brands in one call rather than one call per brand.
     */
    void trackCheckedBrands(List<Brand> changedBrands);

    /**
     * The overload without Category serves callers that have none; keep both in step when changing
     * what this event records.
     */
    void trackViewDiscountDetail(Discount discount, Category category, Location mLastLocation);

    void trackViewDiscountDetail(Discount discount, Location mLastLocation);

    void trackViewDiscountRetailsMap(long discountId);

    void trackViewDiscountRetailsList(long discountId);

    void trackViewDiscountWeb(long discountId, long retailId);

    void trackAllDiscountsResumed();

    void trackHighlightDiscountsResumed();

    void trackProfileUpdated();

    void trackPasswordChanged();

    void trackReferralStarted();

    void trackReferralSent(String channel, String referralCode);

    void trackLeadStd(Discount discount, Category category);

    void trackLeadSent(Discount discount, Category category);

    void trackLeadImpression(Discount discount);

    void trackRedirectToDiscountsFromCards();

    void trackRegisterStarted();

    void trackWizardCardsEnded();

    void trackWizardCardsStarted();

    /**
     * Takes two user ids, the earlier one first; swapping them still compiles, since both are
     * long.
     */
    void trackConversion(long last_id, long new_id);

    void trackDiscountShared(long discountId, String network);

    void trackDiscountReported(long discountId, String reason);

    /**
     * One method covers both bookmarking and unbookmarking, and the favorite flag is the only
     * thing in this signature that tells the two apart.
     */
    void trackDiscountBookmarked(Discount discount, boolean favorite, Category category);

    void trackDiscountBranchSelected();

    void trackDealBranchSelected();

    void trackCategoriesUpdated();

    void trackCardsUpdated();

    void trackFilterEstateUpdated(long estateId, Location location);

    /**
     * Distance is an int while the estate is a long id; both methods also take a Location.
     */
    void trackFilterDistanceUpdated(int distance, Location location);

    void trackDealUrlClicked(Deal deal);

    void trackDealClicked(Deal deal);

    /**
     * Takes a string key and the clicked state rather than a card id or object.
     */
    void trackFilterCardsClicked(String key, boolean isClicked);
}
