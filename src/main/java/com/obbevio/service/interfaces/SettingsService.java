/*
 * Getter and setter pairs for user settings: zone, days, sort order, category, radius, estate,
 * last location, cards, filter timestamps and several one-time UI flags. Storage and defaults
 * belong to the implementation. cleanPreferredCategory and onFilterChanged are the operations that
 * are not a plain pair.
 */
package com.obbevio.service.interfaces;

import android.location.Location;

import com.obbevio.model.CardBookmark;
import com.obbevio.model.Category;
import com.obbevio.model.request_params.DiscountParameters;

import java.util.List;

public interface SettingsService {

    /**
     * Branch ids for setLastBranch and getLastBranchId. Interface fields are implicitly public
     * static final, so the static keyword here changes nothing.
     */
    static final int BRANCH_DISCOUNTS = 1;
    static final int BRANCH_DEALS = 2;

    public boolean shouldShowUpdateDialog();
    public void setShowedUpdateDialog(boolean didShow);
    int getLastBranchId();
    void setLastBranch(int branchId);

    void setPreferredZone(long zoneId);
    long getPreferredZone();

    void setPreferredZoneName(String zoneName);
    String getPreferredZoneName();

    void setPreferredDays(List<Integer> preferredDaysList);
    List<Integer> getPreferredDays();

    void setPreferredSort(DiscountParameters.SortBy sortBy);
    DiscountParameters.SortBy getPreferredSort();

    String getGCMToken();
    void storeGCMToken(String token);

    void cleanPreferredCategory();
    void setPreferredCategory(Category category);
    Category getPreferredCategory();

    void setPreferredRadius(int radius);
    int getPreferredRadius();

    void setPreferredEstate(long estateId);
    long getPreferredEstate();

    void setLastLocation(Location mLastLocation);
    Location getLastLocation();

    /**
     * getLastDealFilterUpdate has no setter in this interface, unlike getLastFilterUpdate.
     */
    void setLastFilterUpdate(long lastFilterUpdate);
    long getLastFilterUpdate();

    void setPreferredCards(List<CardBookmark> cardBookmark);
    List<CardBookmark> getPreferredCards();

    void setCardsFlag(boolean cardsFlag);
    boolean getCardsFlag();

    boolean isCriticalFilterEnabled();

    void onFilterChanged();

    void setIsDistanceFilterEnabled(boolean enable);
    boolean isDistanceFilterEnabled();

    void setPreferredDealsEstate(long estateId);
    long getPreferredDealsEstate();

    void setShowDeals(boolean showDeals);
    boolean getShowDeals();

    /**
     * Overloaded by arity: the boolean form records the flag, and the no-argument form reads it.
     */
    void userLearntExpandableCategories(boolean learnt);
    boolean userLearntExpandableCategories();

    long getLastDealFilterUpdate();
}
