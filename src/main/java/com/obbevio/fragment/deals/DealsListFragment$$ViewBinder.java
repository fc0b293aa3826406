/*
 * Wires the deal list fragment to its layout: three required views are found by id and cast into
 * its fields, and the retry button gets a click listener that calls the fragment's retry method.
 */
package com.obbevio.fragment.deals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class DealsListFragment$$ViewBinder<T extends DealsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'rootFlipper'");
    target.rootFlipper = finder.castView(view, R.id.root_flipper, "field 'rootFlipper'");
    // Only the listener keeps this view, so unbind has no field to clear for it; ButterKnife's
    // debouncing listener drops clicks that follow one another too quickly.
    view = finder.findRequiredView(source, R.id.retry_btn, "method 'retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.retry();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.rootFlipper = null;
  }
}
