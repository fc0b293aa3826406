/*
 * Connects the views of a CategoryTabbedFragment's inflated layout to its fields for ButterKnife.
 * bind looks up four ids in the source, casts each view to its field's type and stores it. unbind
 * sets the same four fields back to null, so the fragment stops referencing the views.
 */
package com.obbevio.fragment.discounts;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.view.widgets.LandingSearchView;
import com.obbevio.view.widgets.MDPagerSlidingTabStrip;

public class CategoryTabbedFragment$$ViewBinder<T extends com.obbevio.fragment.discounts.CategoryTabbedFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted field name appears
    // in that error; castView throws when the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.categories_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.categories_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.categories_tabs, "field 'pagerTabs'");
    target.pagerTabs = finder.castView(view, R.id.categories_tabs, "field 'pagerTabs'");
    view = finder.findRequiredView(source, R.id.rightActionIcon, "field 'rightActionIcon'");
    target.rightActionIcon = finder.castView(view, R.id.rightActionIcon, "field 'rightActionIcon'");
    view = finder.findRequiredView(source, R.id.floating_search_view, "field 'floatingSearchView'");
    target.floatingSearchView = finder.castView(view, R.id.floating_search_view, "field 'floatingSearchView'");
  }

  @Override
  public void unbind(T target) {
    // Clearing exactly the fields that bind set lets the old view hierarchy be collected after the
    // fragment's view is destroyed.
    target.viewPager = null;
    target.pagerTabs = null;
    target.rightActionIcon = null;
    target.floatingSearchView = null;
  }
}
