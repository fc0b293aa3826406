/*
 * Feeds a discount search list with results from the v2 data service. Before each page request,
 * the caller-supplied search parameters are refreshed from the user's saved settings. The base
 * presenter drives paging and calls getDiscountsFromSource for each page. This class writes
 * location or zone, days and bookmarked cards into the one SearchParameters object it holds, so
 * every request reuses and overwrites that same object. Its scroll listener asks for the next page
 * when the list nears its end.
 */
package com.obbevio.discountlist;

import android.content.ContentResolver;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.obbevio.ObbeVioApplication;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.model.response.DiscountsResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.SettingsService;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;

public class DiscountSearchPresenter extends BaseDiscountPresenter {

    @Inject
    @Named("data_service_v2")
    DataRetroService mDataRetroService;

    @Inject
    SettingsService mSettingsService;

    /**
     * This object is held for the presenter's lifetime and changed in place by
     * getSearchParameters. Any field not overwritten there keeps whatever the caller or an earlier
     * request set.
     */
    private final SearchParameters mSearchParameters;

    public DiscountSearchPresenter(SearchParameters searchParameters) {
        mSearchParameters = searchParameters;
        // Injection runs after the parameters are stored and fills both service fields before any
        // request can use them.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public PaginationListener getPaginationListener() {
        return new PaginationListener() {
            @Override
            public void checkIfShouldPaginate(int visibleItemCount, int totalItemCount, int firstVisibleItem, int pastVisibleItemsThreshold) {
                // The next page is requested once the items below the visible window fit within
                // the threshold. For example, 20 items, 5 visible, first visible 12 and threshold
                // 3 give 15 <= 15, so it paginates.
                if(totalItemCount - visibleItemCount <= firstVisibleItem + pastVisibleItemsThreshold) {
                    if(!loading && hasMoreDiscounts()){ //User has scrolled to the end of data
                        // The page number is advanced before getDiscounts so that call fetches the
                        // following page.
                        mCurrentPageNumber++;
                        getDiscounts();
                    }
                }
            }
        };
    }

    @Override
    public void viewPaused() {

    }

    /**
     * Equal timestamps count as unchanged; only a filter save strictly later than the previous
     * request returns true.
     */
    @Override
    protected boolean updateInFilters() {
        //Check if settings where changed after the las request
        return mSettingsService.getLastFilterUpdate() > lastRequestDateInMillis;
    }

    @Override
    protected Observable<DiscountsResponse> getDiscountsFromSource(int pageNumber, DiscountParameters parameters) {
        // The parameters argument is ignored. Each page is built from getSearchParameters, so the
        // filters are reread from settings on every page.
        return mDataRetroService.searchDiscounts(pageNumber, getSearchParameters(), false);
    }

    private SearchParameters getSearchParameters() {
        // If the distance filter is on but device location is off, the location and radius from
        // earlier calls stay as they were. If the filter is off, the location is cleared. A zone
        // of -1 sets no zone id, leaving any previous one in place.
        if (mSettingsService.isDistanceFilterEnabled()) {
            if (isLocationSettingsEnabled()) {
                Location lastLocation = mSettingsService.getLastLocation();
                mSearchParameters.setCurrentLocation(lastLocation);
                int preferredRadius = mSettingsService.getPreferredRadius();
                mSearchParameters.setRadius(preferredRadius);
            }
        } else {
            final long preferredZone = mSettingsService.getPreferredZone();
            mSearchParameters.setCurrentLocation(null);
            if (preferredZone != -1) {
                mSearchParameters.setZoneId(preferredZone);
            }
        }
        // Days and bookmarked cards are replaced on every call, unlike location, radius and zone.
        final List<Integer> preferredDays = mSettingsService.getPreferredDays();
        mSearchParameters.setDays(preferredDays);
        mSearchParameters.setBookmarkedCards(mSettingsService.getPreferredCards());

        return mSearchParameters;
    }

    public boolean isLocationSettingsEnabled() {
        ContentResolver contentResolver = ObbeVioApplication.getAppContext().getContentResolver();
        boolean locationMode;
        // From KitKat on, the single location-mode setting decides. A missing setting is logged
        // and counts as off, because mode starts at LOCATION_MODE_OFF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int mode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                mode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                Log.e(ObbeVioApplication.TAG, "Failed to recognize location mode.", e);
            }

            locationMode = mode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Older releases store the allowed providers as a string; a null or empty value means
            // no provider is allowed.
            String locationProviders = Settings.Secure.getString(contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            locationMode = !TextUtils.isEmpty(locationProviders);
        }

        return locationMode;
    }

    /**
     * Whatever this returns is not used by this presenter's getDiscountsFromSource, which builds
     * its request from the search parameters instead.
     */
    @Override
    protected DiscountParameters getParameters() {
        return null;
    }

}
