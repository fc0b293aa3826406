/*
 * Binds DiscountPerCategoryFragment's views from a layout through ButterKnife. bind looks up each
 * required view by id and casts it into its field. It also attaches debounced click listeners that
 * call onRetryClicked and openFilter. unbind sets the eight view fields back to null, so the
 * fragment stops referencing views from a layout that is gone.
 */
package com.obbevio.discountlist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class DiscountPerCategoryFragment$$ViewBinder<T extends com.obbevio.discountlist.DiscountPerCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field or method name is used in the error message when the view is absent or has
    // the wrong type.
    view = finder.findRequiredView(source, R.id.discounts_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.discounts_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.root_flipper, "field 'viewFlipper'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.pull_to_refresh, "field 'swipeRefreshLayout'");
    // mFilterDetails is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.filter_details, "field 'mFilterDetails'");
    target.mFilterDetails = view;
    view = finder.findRequiredView(source, R.id.discounts_count, "field 'mDiscountsCount'");
    target.mDiscountsCount = finder.castView(view, R.id.discounts_count, "field 'mDiscountsCount'");
    view = finder.findRequiredView(source, R.id.filters_info_days, "field 'mInfoDays'");
    target.mInfoDays = finder.castView(view, R.id.filters_info_days, "field 'mInfoDays'");
    view = finder.findRequiredView(source, R.id.filter_info_location, "field 'mInfoLocation'");
    target.mInfoLocation = finder.castView(view, R.id.filter_info_location, "field 'mInfoLocation'");
    view = finder.findRequiredView(source, R.id.filters_info_sort, "field 'mInfoSort'");
    target.mInfoSort = finder.castView(view, R.id.filters_info_sort, "field 'mInfoSort'");
    view = finder.findRequiredView(source, R.id.retry_btn, "method 'onRetryClicked'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
    // triggers a single retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.select_btn, "method 'openFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.viewFlipper = null;
    target.swipeRefreshLayout = null;
    target.mFilterDetails = null;
    target.mDiscountsCount = null;
    target.mInfoDays = null;
    target.mInfoLocation = null;
    target.mInfoSort = null;
  }
}
