/*
 * Connects the discounts fragment's view fields to views looked up by id in a given source, and
 * later clears them. bind finds each required view and assigns it to its field. Six of the seven
 * views are cast to their field's type, and the connectivity banner is stored as a plain View.
 * unbind sets all seven fields back to null, so bind has to run again before any of them is used
 * after an unbind.
 */
package com.obbevio.fragment.discounts;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.view.widgets.LandingSearchView;
import com.obbevio.view.widgets.MDPagerSlidingTabStrip;

public class DiscountsFragment$$ViewBinder<T extends com.obbevio.fragment.discounts.DiscountsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted string names the field in the failure that findRequiredView raises when an id is
   * missing. Because every lookup is required, the layout must contain all seven ids for binding
   * to succeed.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The banner field is typed as a plain View, so no cast is needed here.
    view = finder.findRequiredView(source, R.id.banner_connectivity, "field 'mConnectivityView'");
    target.mConnectivityView = view;
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'mViewFlipper'");
    target.mViewFlipper = finder.<ViewFlipper>castView(view, R.id.root_flipper, "field 'mViewFlipper'");
    view = finder.findRequiredView(source, R.id.categories_pager, "field 'viewPager'");
    target.viewPager = finder.<ViewPager>castView(view, R.id.categories_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.categories_tabs, "field 'pagerTabs'");
    target.pagerTabs = finder.<MDPagerSlidingTabStrip>castView(view, R.id.categories_tabs, "field 'pagerTabs'");
    view = finder.findRequiredView(source, R.id.fabDiscountFilter, "field 'fabDiscountFilter'");
    target.fabDiscountFilter = finder.<FloatingActionButton>castView(view, R.id.fabDiscountFilter, "field 'fabDiscountFilter'");
    view = finder.findRequiredView(source, R.id.floating_search_view, "field 'floatingSearchView'");
    target.floatingSearchView = finder.<LandingSearchView>castView(view, R.id.floating_search_view, "field 'floatingSearchView'");
    view = finder.findRequiredView(source, R.id.textFeedback, "field 'textFeedback'");
    target.textFeedback = finder.<TextView>castView(view, R.id.textFeedback, "field 'textFeedback'");
  }

  /**
   * Drops only the fragment's references and leaves the views themselves untouched. Any use of
   * these fields after this call and before another bind sees null.
   */
  @Override
  public void unbind(T target) {
    target.mConnectivityView = null;
    target.mViewFlipper = null;
    target.viewPager = null;
    target.pagerTabs = null;
    target.fabDiscountFilter = null;
    target.floatingSearchView = null;
    target.textFeedback = null;
  }
}
