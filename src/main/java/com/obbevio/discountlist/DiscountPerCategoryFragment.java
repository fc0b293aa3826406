/*
 * Shows the discounts of one category. newInstance stores the category in the arguments, and
 * getCategory unwraps it lazily. The fragment builds a DiscountPerCategoryPresenter for that
 * category and binds its views with ButterKnife in bindViews. It answers the base fragment's hooks
 * by switching a ViewFlipper between loading (0), list (1), empty (2), location-disabled (3) and
 * error (4) children. One adapter is reused across calls; a click opens either a lead screen or a
 * tracked detail screen, and a rating tap goes through a guest check first. Public setters update
 * the count, the filter summary and the location.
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
import com.obbevio.model.Category;
import com.obbevio.model.Discount;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.response.DiscountsMetadata;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.view.dialog.GuestAnnoyingDialog;
import com.obbevio.view.widgets.SimpleDividerItemDecoration;
import com.obbevio.view.widgets.viewholder.DiscountViewHolder;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

public class DiscountPerCategoryFragment extends BaseDiscountFragment {

    /**
     * Argument key under which newInstance stores the wrapped category and getCategory reads it
     * back.
     */
    private static final String CATEGORY = "category";

    /**
     * Last location passed to setLocation. It is sent with click analytics and stays null until a
     * non-null location arrives.
     */
    protected Location mLastLocation;

    @Inject
    AnalyticsService mAnalyticsService;

    @Inject
    ObbeVioSession mSession;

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

    private DiscountRegularAdapter mAdapter;
    private Category mCategory;

    /**
     * The category is wrapped with Parceler into the arguments Bundle, which Android restores when
     * the fragment is re-created.
     */
    public static DiscountPerCategoryFragment newInstance(Category preferredCategory) {
        DiscountPerCategoryFragment fragment = new DiscountPerCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(CATEGORY, Parcels.wrap(preferredCategory));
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
        // Injection runs after super.onCreate; mAnalyticsService and mSession are null until this
        // line.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    protected BaseDiscountPresenter createPresenter() {
        // Relies on getCategory, which needs arguments set as newInstance does.
        return new DiscountPerCategoryPresenter(getCategory());
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // The adapter and its click listener are built on the first call only. Later calls reapply
        // the category and return the same instance.
        if (mAdapter == null) {
            // The provider gets an empty list before the adapter is built on it.
            getProvider().setData(new ArrayList<>());
            mAdapter = new DiscountRegularAdapter(getProvider(), new DiscountViewHolder.ClickListener() {
                @Override
                public void onDiscountClicked(Discount discount) {
                    // Null discounts are ignored. Leads open LeadActivity with no analytics event,
                    // while other discounts are tracked before their detail screen opens.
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
                public boolean onDiscountLongClick(Discount discount) {
                    // Long click in the discount list does nothing
                    return false;
                }

                @Override
                public void onRatingClicked(Discount discount) {
                    // The rating picker opens only when showIfGuest returns false.
                    if (!GuestAnnoyingDialog.showIfGuest(mSession, getContext())) {
                        RatingPickerActivity.showRatingDialogFor(getContext(), discount);
                    }
                }
            });
        }

        // The category is reapplied on every call, not only when the adapter is created.
        mAdapter.setCategory(getCategory());
        return mAdapter;
    }

    private void openLead(Discount lead) {
        // mCategory is already set here, because getAdapter calls getCategory before it returns
        // the adapter that delivers clicks.
        startActivity(LeadActivity.getIntent(getContext(), lead, mCategory));
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected void openDiscountDetail(Discount discount) {
        startActivity(DiscountDetailsActivity.getIntent(getActivity(), discount, mCategory));
    }

    protected void trackDiscountClick(Discount discount) {
        // mLastLocation is null until setLocation receives a non-null location.
        mAnalyticsService.trackViewDiscountDetail(discount, mCategory, mLastLocation);
    }


    @Override
    protected void bindViews(View baseView) {
        // Views must be bound first, because the listener and decoration lines below dereference
        // them.
        ButterKnife.bind(this, baseView);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.refreshDiscounts();
            }
        });

        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        mFilterDetails.setVisibility(View.VISIBLE);
    }


    @Override
    protected int getViewResource() {
        return R.layout.fragment_discount_per_category;
    }

    @Override
    protected void showNoDiscounts() {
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
    protected void setGettingMore(boolean loadingMore) {
        // Requires getAdapter to have run first; until then mAdapter is null.
        mAdapter.setGettingMore(loadingMore);
    }

    @Override
    protected void showLoadingScreen() {
        viewFlipper.setDisplayedChild(0);
    }

    @Override
    public void setError(Throwable throwable) {
        // The throwable is not inspected; every error shows the same child.
        viewFlipper.setDisplayedChild(4);
    }

    public Category getCategory() {
        if (mCategory == null) {
            // Unwrapped once and cached in mCategory. getArguments must be non-null, which holds
            // for fragments made by newInstance.
            mCategory = Parcels.unwrap(getArguments().getParcelable(CATEGORY));
        }
        return mCategory;
    }

    @Override
    public void setMetadata(DiscountsMetadata discountsMetadata) {
        // Null metadata leaves the displayed count unchanged.
        if (discountsMetadata != null) {
            mDiscountsCount.setText(String.valueOf(discountsMetadata.getTotalResults()));
        }
    }

    @OnClick(R.id.retry_btn)
    public void onRetryClicked() {
        mPresenter.refreshDiscounts();
    }

    @OnClick(R.id.select_btn)
    public void openFilter() {
        getActivity().startActivity(new Intent(getActivity(), FilterActivity.class));
    }

    public void setDiscountsExtraInfo(CharSequence availableDays, boolean hasDistance, int radius, DiscountParameters.SortBy preferredSort) {
        mInfoDays.setText(availableDays);

        if (hasDistance) {
            // radius serves both as the quantity that picks the plural form and as the number
            // formatted into it.
            mInfoLocation.setText(getResources().getQuantityString(com.obbevio.R.plurals.filter_info_distance, radius, radius));
        } else {
            // Without a distance filter, a fixed string is shown instead of a radius.
            mInfoLocation.setText(R.string.filter_info_estate);
        }

        // preferredSort must be non-null, because its display name is read.
        mInfoSort.setText(getString(R.string.sort_by, preferredSort.getDisplayName()));

    }

    public void showLocationDisabled() {
        viewFlipper.setDisplayedChild(3);
    }

    public void setLocation(Location lastLocation) {
        // A null location is ignored, which keeps the adapter's previous coordinates and
        // mLastLocation unchanged.
        if (lastLocation != null) {
            mAdapter.setLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
            mLastLocation = lastLocation;
        }
    }

}
