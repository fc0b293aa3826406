/*
 * Supplies today's discounts to DiscountTodaysFragment. The base presenter drives loading and
 * paging. This class builds parameters from the saved settings, with the day fixed to the current
 * day of the week, then asks the v2 data service for each page. The service is asked to reload
 * when filters were saved after the session's last today's update, or when a DiscountsCache
 * two-hour window has run out or was invalidated. Results reach the fragment only between
 * viewResumed and viewPaused, since those set and clear the view reference.
 */
package com.obbevio.discountlist;

import android.content.ContentResolver;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.discountlist.cache.DiscountsCache;
import com.obbevio.discountlist.cache.TimeElapsedProvider;
import com.obbevio.model.Discount;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.response.DiscountsMetadata;
import com.obbevio.model.response.DiscountsResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.service.interfaces.SettingsService;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;

public class DiscountTodaysPresenter extends BaseDiscountPresenter {


    @Inject
    @Named("data_service_v2")
    DataRetroService mDataService;

    @Inject
    ObbeVioSession mSession;

    @Inject
    SettingsService mSettingsService;
    @Inject
    DiscountService mDiscountService;

    /**
     * 120 * 60 * 1000 gives 7,200,000 ms.
     */
    private final long CACHE_EXPIRATION = 120 * 60 * 1000L;  // two hours in millis
    /**
     * This initializer runs before the constructor's injection, so the callback reads mSession
     * when it is called, not now. With no session it returns the current epoch time, a value far
     * larger than the expiry.
     */
    DiscountsCache mCacheManager = new DiscountsCache(CACHE_EXPIRATION,  new TimeElapsedProvider() {
        @Override
        public long getTimeElapsed() {
            if (mSession == null)
                return System.currentTimeMillis();
            // Elapsed time counts from the session's last today's update, not from the last
            // request.
            return System.currentTimeMillis() - mSession.getLastTodaysUpdate();
        }
    });

    public DiscountTodaysPresenter() {
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public void refreshDiscounts() {
        super.refreshDiscounts();
    }

    /**
     * Pull-to-refresh calls this so the next fetch finds the cache invalid and asks the service to
     * reload.
     */
    public void invalidateCache() {
        mCacheManager.invalidate();
    }

    @Override
    public PaginationListener getPaginationListener() {
        return new PaginationListener() {
            @Override
            public void checkIfShouldPaginate(int visibleItemCount, int totalItemCount, int firstVisibleItem, int pastVisibleItemsThreshold) {
                // Same threshold test as the search list. For example, 30 items, 10 visible, first
                // visible 18 and threshold 2 give 20 <= 20, so the next page loads unless a load
                // is running or no more discounts exist.
                if(totalItemCount - visibleItemCount <= firstVisibleItem + pastVisibleItemsThreshold) {
                    if(!loading && hasMoreDiscounts()){ //User has scrolled to the end of data
                        mCurrentPageNumber++;
                        getDiscounts();
                    }
                }
            }
        };
    }

    @Override
    public void viewResumed(BaseDiscountFragment baseDiscountFragment) {
        // The view is stored before the base class runs its resume logic, so the view is in place
        // for whatever that logic triggers.
        mView = baseDiscountFragment;
        super.viewResumed(baseDiscountFragment);
    }

    @Override
    public void viewPaused() {
        // Clearing the view makes setResponseIfPossible drop any response that arrives while
        // paused.
        mView = null;
    }


    /**
     * Compares against the session's last today's update, not the request time the search
     * presenter uses; equal timestamps count as unchanged.
     */
    @Override
    @DebugLog
    protected boolean updateInFilters() {
        //Check if settings where changed after the las request
        return mSettingsService.getLastFilterUpdate() > mSession.getLastTodaysUpdate();
    }

    @Override
    protected Observable<DiscountsResponse> getDiscountsFromSource(int pageNumber, DiscountParameters parameters) {
        // Changed filters force the server data to be reloaded.
        boolean isCacheInValidSettingSorting = updateInFilters();
        // Only a first-page request under changed filters discards the list held in mDiscounts;
        // later pages keep it.
        if (isCacheInValidSettingSorting && pageNumber == 1) mDiscounts = new ArrayList<>();

        // An expired or invalidated local cache also forces a reload.
        boolean cacheInvalid = isCacheInValidSettingSorting || mCacheManager.isInvalid(ObbeVioApplication.getAppContext());

        // The third argument is true when either check found the data stale.
        return mDataService.getTodaysDiscounts(pageNumber, parameters, cacheInvalid);
    }


    @Override
    protected DiscountParameters getParameters() {
        // A new object is built on every call, so no values carry over between requests, unlike
        // the search presenter's shared parameters.
        DiscountParameters todaysParameters = new DiscountParameters(null);
        if (mSettingsService.isDistanceFilterEnabled()) {
            if (isLocationSettingsEnabled()) {
                Location lastLocation = mSettingsService.getLastLocation();
                todaysParameters.setCurrentLocation(lastLocation);
                int preferredRadius = mSettingsService.getPreferredRadius();
                todaysParameters.setRadius(preferredRadius);
            }
        } else {
            final long preferredZone = mSettingsService.getPreferredZone();
            todaysParameters.setCurrentLocation(null);
            // A zone of -1 means no preferred zone, so no zone id is set.
            if (preferredZone != -1) {
                todaysParameters.setZoneId(preferredZone);
            }
        }
        DiscountParameters.SortBy sortBy = mSettingsService.getPreferredSort();
        todaysParameters.setSortBy(sortBy);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday in the default time zone,
        // so a Wednesday request sends [4].
        int todaysDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        final List<Integer> preferredDays = Collections.singletonList(todaysDayOfWeek);
        todaysParameters.setDays(preferredDays);
        todaysParameters.setBookmarkedCards(mSettingsService.getPreferredCards());

        return todaysParameters;
    }

    @Override
    protected void setResponseIfPossible(List<Discount> discounts, DiscountsMetadata metadata) {
        // The cast requires the view to be a DiscountTodaysFragment; a null view casts without
        // error and is then skipped.
        DiscountTodaysFragment cosa = (DiscountTodaysFragment) mView;
        if (mView != null) {
            // The location goes first so the adapter has coordinates before the discounts are set.
            cosa.setLocation(mSettingsService.getLastLocation());
            mView.setMetadata(metadata);
            mView.setDiscounts(discounts);
        }
    }

    /**
     * @return true if location service is enabled
     */
    public boolean isLocationSettingsEnabled() {
        ContentResolver contentResolver = ObbeVioApplication.getAppContext().getContentResolver();
        boolean locationMode;
        // From KitKat on, a missing location-mode setting is logged and treated as off. Earlier
        // releases count location as on only when the allowed-providers string is non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int mode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                mode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                Log.e(ObbeVioApplication.TAG, "Failed to recognize location mode.", e);
            }

            locationMode = mode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            locationMode = !TextUtils.isEmpty(locationProviders);
        }

        return locationMode;
    }


}
