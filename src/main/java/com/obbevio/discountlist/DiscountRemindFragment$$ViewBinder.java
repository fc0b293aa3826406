/*
 * Binds the views of DiscountRemindFragment by id. bind looks up the alarms RecyclerView and the
 * root ViewFlipper in the source, and fails when either is missing. unbind nulls both fields so
 * the fragment stops holding the views.
 */
package com.obbevio.discountlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.obbevio.R;

public class DiscountRemindFragment$$ViewBinder<T extends com.obbevio.discountlist.DiscountRemindFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alarms_list, "field 'list'");
    target.list = finder.castView(view, R.id.alarms_list, "field 'list'");
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.root_flipper, "field 'viewFlipper'");
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.viewFlipper = null;
  }
}
