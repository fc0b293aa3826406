/*
 * Wires DealsSliderFragment's views for ButterKnife: bind looks up four views in the inflated
 * layout, casts them into the fragment's fields and sends taps on the estates bar to
 * openSelectEstatesActivity, while unbind clears those fields again.
 */
package com.obbevio.fragment.deals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;
import com.obbevio.view.widgets.MDPagerSlidingTabStrip;

public class DealsSliderFragment$$ViewBinder<T extends com.obbevio.fragment.deals.DealsSliderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // source view, so each of these ids must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.categories_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.categories_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.categories_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.categories_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.layoutEstates, "field 'layoutEstates' and method 'openSelectEstatesActivity'");
    target.layoutEstates = finder.castView(view, R.id.layoutEstates, "field 'layoutEstates'");
    // The click goes through ButterKnife's debouncing listener and simply forwards to the fragment
    // method.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.openSelectEstatesActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.textActualEstate, "field 'textActualEstate'");
    target.textActualEstate = finder.castView(view, R.id.textActualEstate, "field 'textActualEstate'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listener stays attached to the view.
    target.tabLayout = null;
    target.viewPager = null;
    target.layoutEstates = null;
    target.textActualEstate = null;
  }
}
