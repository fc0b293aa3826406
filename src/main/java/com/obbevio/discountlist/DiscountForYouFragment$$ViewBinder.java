/*
 * Wires the for-you fragment to its layout. bind finds each required view by id in the source and
 * stores it in the target's fields: the list, the flipper, the refresh layout, the filter details
 * container and the four text views. It also attaches debounced click listeners: the retry button
 * calls onRetryClicked and the select button calls openFilter. unbind nulls all eight view fields;
 * the listeners stay attached to their views. A missing id makes findRequiredView fail during
 * bind.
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

public class DiscountForYouFragment$$ViewBinder<T extends DiscountForYouFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.discounts_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.discounts_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.root_flipper, "field 'viewFlipper'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.pull_to_refresh, "field 'swipeRefreshLayout'");
    // The target field is a plain View, so the found view is stored without a cast.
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
    // The retry button is only a click target, so no field keeps it.
    view = finder.findRequiredView(source, R.id.retry_btn, "method 'onRetryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
    // The same view variable is reused; the select button likewise only gets a listener.
    view = finder.findRequiredView(source, R.id.select_btn, "method 'openFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openFilter();
      }
    });
  }

  /**
   * Only fields are cleared; the two click listeners keep their reference to the target until the
   * views are gone.
   */
  @Override public void unbind(T target) {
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
