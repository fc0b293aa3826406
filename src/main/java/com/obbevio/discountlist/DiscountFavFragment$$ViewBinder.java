/*
 * Wires the favourites fragment to its layout. bind finds each required view by id in the source,
 * casts it into the matching field of the target, and gives the retry button a debounced click
 * listener that calls retry. unbind nulls the three view fields so the target no longer holds
 * them; the retry listener stays on the button view.
 */
package com.obbevio.discountlist;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class DiscountFavFragment$$ViewBinder<T extends DiscountFavFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'rootFlipper'");
    target.rootFlipper = finder.castView(view, R.id.root_flipper, "field 'rootFlipper'");
    // The retry button is looked up only to attach the listener, so no field is kept for it.
    view = finder.findRequiredView(source, R.id.retry_btn, "method 'retry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
