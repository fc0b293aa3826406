/*
 * Presenter for the favourites list. It fetches pages of favourite discounts from the v2 data
 * service by page number and passes each result to the favourites fragment, along with the last
 * known location. It also exposes the unfavourite request, and the fragment subscribes to it. The
 * base presenter's page counter and loading flag drive pagination. The view reference is dropped
 * on pause, so late responses are discarded.
 */
package com.obbevio.discountlist;

import com.obbevio.ObbeVioApplication;
import com.obbevio.model.Discount;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.response.DiscountsMetadata;
import com.obbevio.model.response.DiscountsResponse;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.SettingsService;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;

public class DiscountFavPresenter extends BaseDiscountPresenter {

    @Inject SettingsService mSettingsService;
    @Inject @Named("data_service_v2") DataRetroService mDataRetroService;

    public DiscountFavPresenter(){
        // Injection happens in the constructor, so both services are set before any method can use
        // them.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public PaginationListener getPaginationListener() {
        return new PaginationListener() {
            @Override
            public void checkIfShouldPaginate(int visibleItemCount, int totalItemCount, int firstVisibleItem, int visibleThreshold) {
                // Triggers when the items left below the view are within the threshold. For
                // example, with total 20, visible 5, first 10 and threshold 5: 20 − 5 = 15 ≤ 10 +
                // 5 = 15, so the next page loads.
                if (totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
                    // The loading flag stops a second request while one is in flight, and
                    // hasMoreDiscounts stops paging past the last page.
                    if (!loading && hasMoreDiscounts()) {
                        mCurrentPageNumber++;
                        getDiscounts();
                    }
                }
            }
        };
    }

    @Override
    protected boolean updateInFilters() {
        return false;
    }

    @Override
    protected Observable<DiscountsResponse> getDiscountsFromSource(int mCurrentPageNumber, DiscountParameters mParameters) {
        // Only the page number is sent; the parameters argument is not used here, and
        // getParameters returns null.
        return mDataRetroService.getFavouriteDiscounts(mCurrentPageNumber);
    }

    @Override
    protected DiscountParameters getParameters() {
        return null;
    }

    @Override
    protected void setResponseIfPossible(List<Discount> discounts, DiscountsMetadata metadata) {
        // Casting a null mView is allowed in Java, so the cast before the check cannot fail on
        // null; it does assume any attached view is a DiscountFavFragment.
        DiscountFavFragment discountFavFragment = (DiscountFavFragment) mView;
        if(mView != null) {
            // The location is given to the adapter before the discounts are set, so it is already
            // in place when the new items arrive.
            discountFavFragment.setLocation(mSettingsService.getLastLocation());
            mView.setMetadata(metadata);
            mView.setDiscounts(discounts);
        }
    }

    @Override
    public void viewPaused(){
        // After pause mView is null, so setResponseIfPossible skips responses that arrive later.
        mView = null;
    }

    /**
     * Returns the service call unsubscribed; the request runs only when the caller subscribes.
     */
    public Observable unfavDiscount(Discount discount){
        return mDataRetroService.unfavDiscount(discount);
    }
}
