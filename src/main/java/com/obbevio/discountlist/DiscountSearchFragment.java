/*
 * Reuses the category discount screen to show search results. newInstance stores the
 * SearchParameters in the fragment arguments. The presenter is a DiscountSearchPresenter built
 * from those parameters. Clicks are tracked with the last location and open the discount detail
 * screen directly. The filter summary is hidden because search sets its own criteria.
 */
package com.obbevio.discountlist;

import android.os.Bundle;
import android.view.View;

import com.obbevio.activity.discount.DiscountDetailsActivity;
import com.obbevio.model.Discount;
import com.obbevio.model.request_params.SearchParameters;

public class DiscountSearchFragment extends DiscountPerCategoryFragment {

    private SearchParameters mParameters;

    public static DiscountSearchFragment newInstance(SearchParameters parameters) {

        DiscountSearchFragment fragment = new DiscountSearchFragment();

        Bundle args = new Bundle();
        // The key must match the one read back in getSearchParameters.
        args.putSerializable("SEARCH_PARAMS", parameters);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected BaseDiscountPresenter createPresenter() {
        return new DiscountSearchPresenter(getSearchParameters());
    }

    @Override
    protected void trackDiscountClick(Discount discount) {
        mAnalyticsService.trackViewDiscountDetail(discount, mLastLocation);
    }

    @Override
    protected void openDiscountDetail(Discount discount) {
        startActivity(DiscountDetailsActivity.getIntent(getActivity(), discount));
    }

    private SearchParameters getSearchParameters() {
        // The arguments are read once and cached; later calls return the same object.
        if (mParameters == null) {
            mParameters = (SearchParameters) getArguments().getSerializable("SEARCH_PARAMS");
        }

        return mParameters;
    }

    @Override
    protected void bindViews(View baseView) {
        super.bindViews(baseView);

        // The filter details are hidden after the parent's binding.
        mFilterDetails.setVisibility(View.GONE);

    }
}
