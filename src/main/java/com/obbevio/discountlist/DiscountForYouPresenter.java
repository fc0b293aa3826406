/*
 * Drives the personalized discount list. It builds request parameters from the user's saved
 * settings, fetches pages of highlights from the data service, and pushes results into the
 * attached DiscountForYouFragment. The protected methods override hooks of BaseDiscountPresenter,
 * and the pagination listener advances mCurrentPageNumber before asking for more. A DiscountsCache
 * measures age from the session's last suggested update; a fetch is flagged invalid when filters
 * changed after that update or the cache has expired. The view is attached in viewResumed and
 * cleared in viewPaused, so results delivered while paused are dropped.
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
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;

public class DiscountForYouPresenter extends BaseDiscountPresenter {

    /**
     * Two hours in milliseconds: 1000 × 60 × 120 = 7,200,000.
     */
    private final long CACHE_EXPIRATION = 1000l * 60 * 120;

    @Inject
    DiscountService mDiscountService;

    @Inject
    ObbeVioSession mSession;

    @Inject
    @Named("data_service_v2")
    DataRetroService mDataService;

    @Inject
    SettingsService mSettingsService;

    DiscountsCache mCacheManager;

    public DiscountForYouPresenter() {
        // The time provider reads mSession each time it is called, not when the cache is built.
        // Before injection mSession is null, so the elapsed time is the full current epoch millis,
        // far beyond the two-hour expiration.
        mCacheManager = new DiscountsCache(CACHE_EXPIRATION, new TimeElapsedProvider() {
            @Override
            public long getTimeElapsed() {
                return mSession == null ? System.currentTimeMillis() : System.currentTimeMillis() - mSession.getLastSuggestedUpdate();
            }
        });
        // Injection runs after the cache is constructed. Because the time provider reads mSession
        // lazily, later calls still see the injected session.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public void refreshDiscounts() {
        super.refreshDiscounts();
    }

    public void invalidateCache() {
        mCacheManager.invalidate();
    }

    @Override
    public PaginationListener getPaginationListener() {
        return new PaginationListener() {
            @Override
            public void checkIfShouldPaginate(int visibleItemCount, int totalItemCount, int lastItemIndex, int lookAhead) {
                // Example: 50 items in total, 10 visible, last index 37, look-ahead 5. Then 50 −
                // 10 = 40 ≤ 42, so the next page is requested, unless a load is in progress or
                // hasMoreDiscounts is false.
                if (totalItemCount - visibleItemCount <= lastItemIndex + lookAhead && !loading && hasMoreDiscounts()) {
                    // The page number is incremented before getDiscounts is started.
                    mCurrentPageNumber++;
                    getDiscounts();
                }
            }
        };
    }

    @Override
    public void viewResumed(BaseDiscountFragment baseDiscountFragment) {
        // mView is assigned before the base call, so anything the base resume triggers can already
        // reach the fragment.
        mView = baseDiscountFragment;
        super.viewResumed(baseDiscountFragment);
    }

    @Override
    @DebugLog
    protected boolean updateInFilters() {
        // True when the filters were saved after the last suggested update, meaning the current
        // results predate the current filters. mSession must be injected by now.
        return mSettingsService.getLastFilterUpdate() > mSession.getLastSuggestedUpdate();
    }

    public boolean isLocationSettingsEnabled() {
        ContentResolver contentResolver = ObbeVioApplication.getAppContext().getContentResolver();
        // Starts as off, so a missing setting on KitKat and later reads as disabled after the
        // error is logged.
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        boolean locationEnabled;

        // KitKat and later expose a single location mode. Older releases store a string of allowed
        // providers, which is empty or null when none are enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                Log.e(ObbeVioApplication.TAG, "Failed to recognize location mode.", e);
            }
            locationEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(contentResolver,
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            locationEnabled = !TextUtils.isEmpty(locationProviders);
        }

        return locationEnabled;
    }

    @Override
    protected Observable<DiscountsResponse> getDiscountsFromSource(int currentPage, DiscountParameters request) {
        // Becomes the third argument of fetchHighlights.
        boolean invalid = false;
        boolean updateInFilters = updateInFilters();
        // Filters changed: start the list over on the first page
        if (updateInFilters && currentPage == 1) {
            mDiscounts = new ArrayList<>();
        }
        // Filters changed or cache expired: mark source as remote
        if (updateInFilters || mCacheManager.isInvalid(ObbeVioApplication.getAppContext())) {
            invalid = true;
        }
        // What the invalid flag changes in the fetch is decided inside the data service.
        return mDataService.fetchHighlights(currentPage, request, invalid);
    }

    @Override
    protected DiscountParameters getParameters() {
        // Starts from a fresh parameter object and fills it from settings. The request gets either
        // location plus radius or a zone id, never both.
        final DiscountParameters content = new DiscountParameters(null);

        if (mSettingsService.isDistanceFilterEnabled()) {

            // With the distance filter on but device location off, neither location nor radius is
            // set on the request.
            if (isLocationSettingsEnabled()) {
                Location location = mSettingsService.getLastLocation();
                content.setCurrentLocation(location);
                content.setRadius(mSettingsService.getPreferredRadius());
            }
        } else {
            long preferredZoneId = mSettingsService.getPreferredZone();
            content.setCurrentLocation(null);

            // -1 means no preferred zone, so zoneId is left unset.
            if (preferredZoneId != -1) {
                content.setZoneId(preferredZoneId);
            }
        }

        content.setSortBy(mSettingsService.getPreferredSort());

        List<Integer> days = mSettingsService.getPreferredDays();
        content.setDays(days);

        content.setBookmarkedCards(mSettingsService.getPreferredCards());

        return content;
    }

    @Override
    protected void setResponseIfPossible(List<Discount> discounts, DiscountsMetadata discountsMetadata) {
        // The cast runs before the null check. A null mView casts without error, but any view that
        // is not a DiscountForYouFragment would throw ClassCastException.
        DiscountForYouFragment discountFragment = (DiscountForYouFragment) mView;
        if (mView != null) {
            // The last known location is pushed first, then the metadata, then the list.
            discountFragment.setLocation(mSettingsService.getLastLocation());
            mView.setMetadata(discountsMetadata);
            mView.setDiscounts(discounts);
        }
    }

    @Override
    public void viewPaused() {
        // With the view cleared, setResponseIfPossible skips all updates until the next
        // viewResumed.
        mView = null;
    }

}
