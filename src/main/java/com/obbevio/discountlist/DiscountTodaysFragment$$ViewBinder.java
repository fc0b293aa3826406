/*
 * Binds the views and click handlers of a DiscountTodaysFragment through ButterKnife. bind looks
 * up each view by id in the source, casts it to the target field's type and stores it. It then
 * wires the retry and filter buttons to the fragment's methods. unbind clears the stored view
 * fields so the fragment keeps no references to views once its layout is gone.
 */
package com.obbevio.discountlist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class DiscountTodaysFragment$$ViewBinder<T extends DiscountTodaysFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The quoted text names the field or method that needed
    // the view, for the message reported when a required view is missing.
    View view;
    view = finder.findRequiredView(source, R.id.discounts_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.discounts_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.root_flipper, "field 'viewFlipper'");
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.pull_to_refresh, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.filter_details, "field 'mFilterDetails'");
    // No cast is needed here because the field is declared as a plain View.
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
    // The debouncing listener drops rapid repeated clicks, so a burst of taps triggers a single
    // retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.select_btn, "method 'openFilter'");
    // Same debounced wiring, routing the select button to the fragment's openFilter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilter();
      }
    });
  }

  /**
   * Only the eight view fields are nulled; the click listeners set in bind stay attached to their
   * buttons.
   */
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
