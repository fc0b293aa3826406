/*
 * Binds the filter button, the connectivity banner and the coordinator of the category discounts
 * screen to the target's fields. It also routes clicks on the filter button to openFilters; unbind
 * clears the three fields.
 */
package com.obbevio.activity.discount;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class CategoryDiscountsActivity$$ViewBinder<T extends com.obbevio.activity.discount.CategoryDiscountsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The message names both the field and the method, since this one view serves both bindings.
    view = finder.findRequiredView(source, R.id.fabDiscountFilter, "field 'fabDiscountFilter' and method 'openFilters'");
    target.fabDiscountFilter = finder.castView(view, R.id.fabDiscountFilter, "field 'fabDiscountFilter'");
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a quick double tap calls openFilters once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilters();
      }
    });
    view = finder.findRequiredView(source, R.id.banner_connectivity, "field 'mConnectivityView'");
    // The banner stays a plain View because the activity only changes its visibility.
    target.mConnectivityView = view;
    view = finder.findRequiredView(source, R.id.coordinator, "field 'coordinator'");
    target.coordinator = finder.castView(view, R.id.coordinator, "field 'coordinator'");
  }

  @Override
  public void unbind(T target) {
    target.fabDiscountFilter = null;
    target.mConnectivityView = null;
    target.coordinator = null;
  }
}
