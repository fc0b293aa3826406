/*
 * Shows the for-you discount list, with pull-to-refresh, a ViewFlipper for the loading, list,
 * empty and error screens, and a header with the total result count. BaseDiscountFragment drives
 * it: createPresenter supplies a DiscountForYouPresenter, getAdapter builds the adapter, and
 * bindViews binds the views and gestures. Taps are logged to analytics with the last known
 * location and then open the details screen, while lead taps open the lead screen. The select
 * button opens the filter screen. setLocation keeps the latest non-null location, both for the
 * adapter and for analytics.
 */
package com.obbevio.discountlist;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.activity.RatingPickerActivity;
import com.obbevio.activity.discount.DiscountDetailsActivity;
import com.obbevio.activity.discount.FilterActivity;
import com.obbevio.activity.leads.LeadActivity;
import com.obbevio.fragment.discounts.FancyDiscountAdapter;
import com.obbevio.model.Discount;
import com.obbevio.model.response.DiscountsMetadata;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.view.dialog.GuestAnnoyingDialog;
import com.obbevio.view.widgets.SimpleDividerItemDecoration;

import java.util.ArrayList;

import javax.inject.Inject;

public class DiscountForYouFragment extends BaseDiscountFragment {

    /**
     * Filled in onCreate; receives a highlighted-discount event on each item tap.
     */
    @Inject AnalyticsService mAnalyticsService;
    @Inject ObbeVioSession mSession;

    @Bind(R.id.discounts_view) RecyclerView recyclerView;
    @Bind(R.id.root_flipper) ViewFlipper viewFlipper;
    @Bind(R.id.pull_to_refresh) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.filter_details) View mFilterDetails;
    @Bind(R.id.discounts_count) TextView mDiscountsCount;
    @Bind(R.id.filters_info_days) TextView mInfoDays;
    @Bind(R.id.filter_info_location) TextView mInfoLocation;
    @Bind(R.id.filters_info_sort) TextView mInfoSort;

    /**
     * The last non-null location passed to setLocation. It is null until the first one arrives and
     * is then sent to analytics as is.
     */
    protected Location mLastLocation;
    /**
     * Built lazily in getAdapter; setGettingMore and setLocation use it without a null check.
     */
    private FancyDiscountAdapter mAdapter;

    public static DiscountForYouFragment newInstance() {
        DiscountForYouFragment discountsFragment = new DiscountForYouFragment();
        // The fragment gets an empty arguments bundle.
        Bundle args = new Bundle();
        discountsFragment.setArguments(args);
        return discountsFragment;
    }

    @Override
    public void onResume() {
        // Only delegates; it adds no behaviour.
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills mAnalyticsService and mSession before any click can use them.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    protected BaseDiscountPresenter createPresenter() {
        // bindViews casts mPresenter to this type to call invalidateCache, so it must stay a
        // DiscountForYouPresenter.
        return new DiscountForYouPresenter();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        if(mAdapter == null) {
            // The provider is reset to an empty list once, before the single adapter wraps it.
            getProvider().setData(new ArrayList<Discount>());
            mAdapter = new FancyDiscountAdapter(getProvider(), new FancyDiscountAdapter.OnSuggestedClickListener() {
                @Override
                public void onSuggestedDiscountClicked(Discount discount) {
                    // The tap is tracked before the details screen is started.
                    trackDiscountClick(discount);
                    openDiscountDetail(discount);
                }

                @Override
                public void onSuggestedDiscountLongClick(Discount discount) {

                }

                @Override
                public void onSuggestedLeadClicked(Discount lead) {
                    openLead(lead);
                }

                @Override
                public void onRatingClicked(Discount mItem) {
                    // A guest sees the guest dialog instead of the rating picker.
                    if(!GuestAnnoyingDialog.showIfGuest(mSession, getContext())) {
                        RatingPickerActivity.showRatingDialogFor(getContext(), mItem);
                    }
                }
            });
        }
        return mAdapter;
    }


    private void openLead(Discount lead) {
        startActivity(LeadActivity.getIntent(getContext(), lead));
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /*
    ==============================================================================================
    Interaction actions
    ==============================================================================================
     */

    protected void openDiscountDetail(Discount discount) {
        // Unlike the favourites list, no category is passed to the details screen.
        startActivity(DiscountDetailsActivity.getIntent(getActivity(), discount));
    }

    protected void trackDiscountClick(Discount discount) {
        // mLastLocation may still be null if setLocation has not yet received a location.
        mAnalyticsService.trackViewHighlightedDiscountDetail(discount, mLastLocation);
    }

    @Override
    protected void bindViews(View baseView) {
        ButterKnife.bind(this, baseView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh calls invalidateCache before refreshDiscounts; the retry button
                // calls only refreshDiscounts.
                DiscountForYouPresenter catsPresenter = (DiscountForYouPresenter) mPresenter;
                catsPresenter.invalidateCache();
                mPresenter.refreshDiscounts();
            }
        });
        // Each call adds one more divider decoration to the list.
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_discount_per_category;
    }

    @Override
    protected void showNoDiscounts() {
        // Flipper children in this layout: 0 loading, 1 list, 2 empty, 4 error.
        viewFlipper.setDisplayedChild(2);
    }

    @Override
    protected void showDiscountList() {
        viewFlipper.setDisplayedChild(1);
    }

    @Override
    protected void setRefreshingToFalse() {
        // Stops the pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void setGettingMore(boolean isGettingMoreDeals) {
        mAdapter.setIsGettingMoreDeals(isGettingMoreDeals);
    }

    @Override
    protected void showLoadingScreen() {
        viewFlipper.setDisplayedChild(0);
    }

    @Override
    public void setError(Throwable error) {
        // The error itself is not shown; only the error screen is displayed.
        viewFlipper.setDisplayedChild(4);
    }

    @Override
    public void setMetadata(DiscountsMetadata metadata) {
        if(metadata != null) {
            // Shows the total result count. Null metadata leaves the previous count in place.
            mDiscountsCount.setText(String.valueOf(metadata.getTotalResults()));
        }
    }

    /*
    ==============================================================================================
    Interaction
    ==============================================================================================
    */

    @OnClick(R.id.retry_btn)
    public void onRetryClicked(){
        mPresenter.refreshDiscounts();
    }

    @OnClick(R.id.select_btn)
    public void openFilter(){
        // Starts the filter screen from the host activity rather than the fragment, so results do
        // not come back to this fragment.
        getActivity().startActivity(new Intent(getActivity(), FilterActivity.class));
    }


    public void setLocation(Location lastLocation) {
        // A null location is ignored, so both the adapter's location and mLastLocation keep their
        // previous values.
        if(lastLocation != null){
            mAdapter.setLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
            mLastLocation = lastLocation;
        }
    }
}
