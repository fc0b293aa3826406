/*
 * Loads discounts page by page from an Observable that subclasses supply, collects them in
 * mDiscounts with the latest metadata, and pushes results and loading state to the fragment
 * attached at the time. A fragment attaches through viewResumed, which either starts a fresh
 * first-page load or replays the cached list. A first-page response restarts the list and later
 * pages append to it. Responses are observed on the Android main thread. Subclasses provide the
 * request parameters, the source, the filter-change check, pause handling and the pagination
 * listener.
 */
package com.obbevio.discountlist;

import com.obbevio.model.Discount;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.response.DiscountsMetadata;
import com.obbevio.model.response.DiscountsResponse;

import hugo.weaving.DebugLog;

import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

public abstract class BaseDiscountPresenter {

    protected BaseDiscountFragment mView;
    protected List<Discount> mDiscounts;
    protected int mCurrentPageNumber = 1;
    protected DiscountsMetadata mMetadata;
    protected boolean loading = false;
    /**
     * Set at subscription to the current wall-clock time in milliseconds; -1 means no request has
     * started yet.
     */
    protected long lastRequestDateInMillis = -1;

    protected boolean hasMoreDiscounts() {
        // More results are assumed until both metadata and a list exist; for example, totalResults
        // 45 with 20 loaded gives true, and 45 with 45 gives false.
        return mMetadata == null || mDiscounts == null || mMetadata.getTotalResults() > mDiscounts.size();
    }

    @DebugLog
    public void viewResumed(final BaseDiscountFragment view) {
        mView = view;
        if (shouldUpdateDiscounts()) {
            refreshDiscounts();
        } else {
            // Without filter changes and with discounts held, the returning fragment redraws from
            // the cached list and metadata without a new request.
            setResponseIfPossible(mDiscounts, mMetadata);
        }
    }

    @DebugLog
    protected boolean shouldUpdateDiscounts() {
        return hasNoDiscounts() || updateInFilters();
    }

    protected abstract boolean updateInFilters();

    protected void getDiscounts() {
        // The page is captured now so onNext handles the page this request was made for, even if
        // mCurrentPageNumber changes before the response arrives.
        final int currentPage = mCurrentPageNumber;
        DiscountParameters parameters = getParameters();
        // Observing on the main thread makes onNext, onError and onCompleted update the fragment
        // there; doOnSubscribe flags loading and records the request time when the subscription
        // starts.
        getDiscountsFromSource(currentPage, parameters).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        updateLoading(true);
                        BaseDiscountPresenter.this.lastRequestDateInMillis = System.currentTimeMillis();
                    }
                }).subscribe(new Subscriber<DiscountsResponse>() {
            @Override
            public void onCompleted() {
                updateLoading(false);
            }

            @Override
            public void onError(final Throwable e) {
                updateLoading(false);
                updateError(e);
                e.printStackTrace();
            }

            @Override
            public void onNext(final DiscountsResponse discountsResponse) {
                // A first-page response replaces the whole list instead of appending to it.
                if (currentPage == 1) {
                    mDiscounts = new LinkedList<>();
                }
                handleResponse(currentPage, discountsResponse);
            }
        });

    }

    private void updateError(final Throwable e) {
        if (mView != null)
            mView.setError(e);
    }

    protected void updateLoading(final boolean loading) {
        this.loading = loading;
        if (mView != null)
            mView.setLoading(loading, (loading && hasNoDiscounts()), (loading && loadingMore()));
    }

    private boolean loadingMore() {
        return mCurrentPageNumber > 1;
    }

    @DebugLog
    boolean hasNoDiscounts() {
        return mDiscounts == null || mDiscounts.isEmpty();
    }

    public void refreshDiscounts() {
        mCurrentPageNumber = 1;
        getDiscounts();
    }

    protected abstract DiscountParameters getParameters();

    protected abstract Observable<DiscountsResponse> getDiscountsFromSource(int currentPage, DiscountParameters parameters);

    protected void handleResponse(final int currentPage, final DiscountsResponse discountsResponse) {
        // Creates the list if a response arrives while none exists yet, so addAll has a target.
        if (mDiscounts == null) {
            mDiscounts = new LinkedList<>();
        }
        if (discountsResponse.getDiscounts() != null) {
            mDiscounts.addAll(discountsResponse.getDiscounts());
        }
        // Metadata is replaced even when the response carries no discount list.
        mMetadata = discountsResponse.getMetadata();
        setResponseIfPossible(mDiscounts, mMetadata);

    }

    protected void setResponseIfPossible(final List<Discount> discounts, final DiscountsMetadata metadata) {
        // With no fragment attached, the data stays only in the fields, and viewResumed can replay
        // it later.
        if (mView != null) {
            mView.setMetadata(metadata);
            mView.setDiscounts(discounts);
        }
    }

    public abstract void viewPaused();

    public abstract PaginationListener getPaginationListener();

    public interface PaginationListener {
        void checkIfShouldPaginate(int childCount, int itemCount, int firstVisiblePosition, int visibleThreshold);
    }
}
