/*
 * Connects the two branch images of ChooseBranchActivity to its fields and click handlers, and
 * clears those fields again. bind must run after the layout is set, because each lookup requires
 * the view to exist. unbind nulls the same two fields that bind set.
 */
package com.obbevio.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class ChooseBranchActivity$$ViewBinder<T extends ChooseBranchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_deals, "field 'imageDeals' and method 'openDeals'");
    target.imageDeals = finder.castView(view, R.id.image_deals, "field 'imageDeals'");
    // A debouncing listener drops repeat taps that arrive right after a handled one, so a double
    // tap does not open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openDeals();
      }
    });
    view = finder.findRequiredView(source, R.id.image_discounts, "field 'imageDiscounts' and method 'openDiscounts'");
    target.imageDiscounts = finder.castView(view, R.id.image_discounts, "field 'imageDiscounts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openDiscounts();
      }
    });
  }

  @Override public void unbind(T target) {
    target.imageDeals = null;
    target.imageDiscounts = null;
  }
}
