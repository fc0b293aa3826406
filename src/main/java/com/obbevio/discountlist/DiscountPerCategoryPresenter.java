/*
 * Loads discounts for the user's preferred category from the "data_service_v2" backend and shows
 * them on a category fragment. Every request is built from saved settings. When the distance
 * filter is on, it uses the last location and radius. When it is off, it uses the preferred zone.
 * Sort, days and bookmarked cards are always added. On resume it either shows a location-disabled
 * state or pushes a filter summary to the fragment and hands control to the base presenter.
 * Scrolling near the end bumps the page number and fetches again. Responses reach the fragment
 * only while a view is attached, and viewPaused detaches it.
 */
package com.obbevio.discountlist;

import android.content.ContentResolver;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.obbevio.ObbeVioApplication;
import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.response.DiscountsMetadata;
import com.obbevio.model.response.DiscountsResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.service.interfaces.SettingsService;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;

public class DiscountPerCategoryPresenter extends BaseDiscountPresenter {

    /**
     * The named qualifier selects the v2 data service binding; these three fields are filled by
     * the injection call in the constructor.
     */
    @Inject @Named("data_service_v2") DataRetroService mDataService;
    @Inject DiscountService mDiscountService;
    @Inject SettingsService mSettingsService;
    /**
     * The constructor value is replaced by the preferred category on every resume, so
     * getParameters uses whatever category is saved in settings.
     */
    private Category mCategory;

    public DiscountPerCategoryPresenter(Category category) {
        mCategory = category;
        // Injection runs in the constructor so the services are non-null before any view callback
        // or pagination check uses them.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public PaginationListener getPaginationListener() {

        return new PaginationListener() {

            // Fires when the items left past the visible window are within the threshold, for
            // example total 40, visible 10, threshold 5: the first visible item 25 gives 30 <= 30
            // and paginates, while 22 gives 30 <= 27 and does not; it also needs no load in flight
            // and more pages available.
            @Override
            public void checkIfShouldPaginate(int visibleItemCount, int totalItemCount, int firstVisibleItem,
                                              int visibleThreshold) {
                // End has been reached
                if (totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold) &&
                        !loading && hasMoreDiscounts()) {
                    mCurrentPageNumber++;
                    getDiscounts();
                }
            }
        };
    }

    @Override
    public void viewResumed(BaseDiscountFragment baseDiscountFragment) {
        mView = baseDiscountFragment;
        DiscountPerCategoryFragment discountFragmentView = (DiscountPerCategoryFragment) baseDiscountFragment;
        // The category is reread here so a choice changed in settings is picked up by the next
        // request.
        mCategory = mSettingsService.getPreferredCategory();

        // When location is unusable for the current filter mode, the base resume is skipped, so no
        // load is started and only the disabled state is shown.
        if (isThereAProblemWithTheLocation()) {
            discountFragmentView.showLocationDisabled();
        } else {

            // The preferred days are formatted by the discount service with "-" as separator,
            // alongside the distance flag, radius and sort, for the filter summary.
            discountFragmentView.setDiscountsExtraInfo(
                    mDiscountService.getDaysAvailability(mSettingsService.getPreferredDays(), "-"),
                    mSettingsService.isDistanceFilterEnabled(),
                    mSettingsService.getPreferredRadius(),
                    mSettingsService.getPreferredSort()
            );

            super.viewResumed(baseDiscountFragment);
        }
    }

    @Override
    protected boolean updateInFilters() {
        // True only when the filters were saved after the last request time, so a filter change
        // made elsewhere is detected.
        return mSettingsService.getLastFilterUpdate() > lastRequestDateInMillis;
    }

    /**
     * Two failing cases: the distance filter is on but device location is off, or the distance
     * filter is off and no zone is chosen (-1).
     */
    protected boolean isThereAProblemWithTheLocation() {
        return (mSettingsService.isDistanceFilterEnabled() && !isLocationSettingsEnabled()) ||
                (!mSettingsService.isDistanceFilterEnabled() && mSettingsService.getPreferredZone() == -1);
    }

    public boolean isLocationSettingsEnabled() {
        boolean isDisabled = true;
        ContentResolver resolver = ObbeVioApplication.getAppContext().getContentResolver();

        // KitKat and later read LOCATION_MODE; if the setting is missing the error is logged and
        // the mode stays OFF, so location counts as disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE);
            }
            catch (Settings.SettingNotFoundException ex) {
                Log.e(ObbeVioApplication.TAG, "Failed to recognize location mode.", ex);
            }

            isDisabled = (locationMode == Settings.Secure.LOCATION_MODE_OFF);
        }
        else {
            String locationProviders = Settings.Secure.getString(
                    resolver,
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            );
            // Before KitKat, a null or empty list of allowed providers means location is disabled.
            isDisabled = TextUtils.isEmpty(locationProviders);
        }

        return (!isDisabled);
    }

    @Override
    protected Observable<DiscountsResponse> getDiscountsFromSource(int page, DiscountParameters parameters) {
        return mDataService.getDiscounts(page, parameters);
    }

    @Override
    protected DiscountParameters getParameters() {
        DiscountParameters discountParameters = new DiscountParameters(mCategory);

        if (mSettingsService.isDistanceFilterEnabled()) {

            // With the distance filter on but location off, neither location nor radius is set, so
            // the request carries no position.
            if (isLocationSettingsEnabled()) {
                Location location = mSettingsService.getLastLocation();
                discountParameters.setCurrentLocation(location);
                discountParameters.setRadius(mSettingsService.getPreferredRadius());
            }
        } else {
            long zoneId = mSettingsService.getPreferredZone();
            // Zone mode clears the location explicitly and sends a zone only when one is chosen,
            // so -1 never reaches the request.
            discountParameters.setCurrentLocation(null);
            if (zoneId != -1) {
                discountParameters.setZoneId(zoneId);
            }
        }

        discountParameters.setSortBy(mSettingsService.getPreferredSort());
        List<Integer> days = mSettingsService.getPreferredDays();
        discountParameters.setDays(days);
        discountParameters.setBookmarkedCards(mSettingsService.getPreferredCards());
        return discountParameters;
    }

    @Override
    protected void setResponseIfPossible(List<Discount> discounts, DiscountsMetadata metadata) {
        DiscountPerCategoryFragment discountFragmentView = (DiscountPerCategoryFragment) mView;
        if (mView != null) {

            // Location is checked again when the response arrives, so a response landing after
            // location was turned off shows the disabled state instead of the list.
            if (isThereAProblemWithTheLocation()) {
                discountFragmentView.showLocationDisabled();

            } else {
                // The last known location is passed first, then metadata, then the discounts.
                discountFragmentView.setLocation(mSettingsService.getLastLocation());
                mView.setMetadata(metadata);
                mView.setDiscounts(discounts);
            }

        }
    }

    @Override
    public void viewPaused() {
        // Clearing the view makes setResponseIfPossible drop responses that arrive while paused.
        mView = null;
    }
}
