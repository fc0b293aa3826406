/*
 * Shows today's discounts in a list. It creates a DiscountTodaysPresenter and gives the base
 * fragment its layout, recycler view and adapter. A ViewFlipper switches between loading, list,
 * empty and error screens as the presenter calls back. A tap opens either a lead screen or a
 * tracked details screen, and the rating button is gated for guests. Pull-to-refresh discards the
 * presenter's cache before reloading. The last known location is kept for the adapter's distance
 * display and for analytics. Injection happens in onCreate.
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
import com.obbevio.adapter.DiscountRegularAdapter;
import com.obbevio.model.Discount;
import com.obbevio.model.response.DiscountsMetadata;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.view.dialog.GuestAnnoyingDialog;
import com.obbevio.view.widgets.SimpleDividerItemDecoration;
import com.obbevio.view.widgets.viewholder.DiscountViewHolder;

import java.util.ArrayList;

import javax.inject.Inject;

public class DiscountTodaysFragment extends BaseDiscountFragment {

    @Inject
    ObbeVioSession mSession;

    @Inject
    AnalyticsService mAnalyticsService;

    @Bind(R.id.discounts_view)
    RecyclerView recyclerView;

    @Bind(R.id.root_flipper)
    ViewFlipper viewFlipper;

    @Bind(R.id.pull_to_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.filter_details)
    View mFilterDetails;

    @Bind(R.id.discounts_count)
    TextView mDiscountsCount;
    @Bind(R.id.filters_info_days)
    TextView mInfoDays;
    @Bind(R.id.filter_info_location)
    TextView mInfoLocation;
    @Bind(R.id.filters_info_sort)
    TextView mInfoSort;

    /**
     * Stays null until the presenter passes a non-null location through setLocation; click
     * tracking sends whatever is stored, including null.
     */
    protected Location mLastLocation;
    /**
     * Built lazily, and only once, by getAdapter.
     */
    private DiscountRegularAdapter mAdapter;

    public static DiscountTodaysFragment newInstance() {
        DiscountTodaysFragment fragment = new DiscountTodaysFragment();
        // An empty argument bundle is attached; nothing in this class reads arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injecting right after super.onCreate fills the session and analytics fields before click
        // handlers can use them.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    protected BaseDiscountPresenter createPresenter() {
        return new DiscountTodaysPresenter();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The provider is seeded with an empty list only when the adapter is first built. Later
        // calls return the same adapter without resetting its data.
        if (mAdapter == null) {
            getProvider().setData(new ArrayList<Discount>());
            mAdapter = new DiscountRegularAdapter(getProvider(), new DiscountViewHolder.ClickListener() {
                @Override
                public void onDiscountClicked(Discount discount) {
                    // Null discounts are ignored. Leads open the lead screen with no analytics
                    // event, while other discounts are tracked before the details screen opens.
                    if (discount != null) {
                        if (discount.isLead()) {
                            openLead(discount);

                        } else {
                            trackDiscountClick(discount);
                            openDiscountDetail(discount);
                        }
                    }
                }
                @Override
                public boolean onDiscountLongClick(Discount discount) { return false; }
                @Override
                public void onRatingClicked(Discount discount) {
                    // Guests get the prompt dialog instead of the rating picker.
                    if (!GuestAnnoyingDialog.showIfGuest(mSession, getContext()))
                        RatingPickerActivity.showRatingDialogFor(getContext(), discount);
                }
            });
        }
        return mAdapter;
    }

    private void openLead(Discount discount) {
        final Intent intent = LeadActivity.getIntent(getContext(), discount);
        startActivity(intent);
    }


    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected void openDiscountDetail(Discount discount) {
        startActivity(DiscountDetailsActivity.getIntent(getActivity(), discount));
    }

    protected void trackDiscountClick(Discount discount) {
        mAnalyticsService.trackViewTodaysDiscount(discount, mLastLocation);
    }

    @Override
    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the analytics event, the presenter's cache is invalidated before
                // refreshDiscounts, so the refetch asks the service to reload rather than reuse
                // cached data. The cast relies on createPresenter having built a
                // DiscountTodaysPresenter.
                mAnalyticsService.trackTodaysDiscountRefreshed();
                ((DiscountTodaysPresenter) mPresenter).invalidateCache();
                mPresenter.refreshDiscounts();
            }
        });

        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
    }

    @Override
    protected int getViewResource() {
        return R.layout.fragment_discount_per_category;
    }

    @Override
    protected void showNoDiscounts() {
        // These child indices must match the flipper's child order in the layout: 0 is loading, 1
        // the list, 2 the empty screen and 4 the error screen.
        viewFlipper.setDisplayedChild(2);
    }

    @Override
    protected void showDiscountList() {
        viewFlipper.setDisplayedChild(1);
    }


    @Override
    protected void setRefreshingToFalse() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void setGettingMore(boolean refreshing) {
        // Requires getAdapter to have built the adapter already.
        mAdapter.setGettingMore(refreshing);
    }

    @Override
    protected void showLoadingScreen() {
        viewFlipper.setDisplayedChild(0);
    }

    @Override
    public void setError(Throwable error) {
        // The error's details are not shown; every error leads to the same screen, whose retry
        // button calls onRetryClicked.
        viewFlipper.setDisplayedChild(4);
    }

    @Override
    public void setMetadata(DiscountsMetadata metadata) {
        // Null metadata leaves the previously shown count on screen.
        if (metadata != null) {
            mDiscountsCount.setText(String.valueOf(metadata.getTotalResults()));
        }
    }

    @OnClick(R.id.retry_btn)
    public void onRetryClicked(){
        mPresenter.refreshDiscounts();
    }

    @OnClick(R.id.select_btn)
    public void openFilter(){
        getActivity().startActivity(new Intent(getActivity(), FilterActivity.class));
    }

    public void setLocation(Location lastLocation) {
        // A null location is ignored, keeping the adapter's and the tracker's previous
        // coordinates. The adapter receives only latitude and longitude.
        if (lastLocation != null) {
            mAdapter.setLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
            mLastLocation = lastLocation;
        }
    }
}
