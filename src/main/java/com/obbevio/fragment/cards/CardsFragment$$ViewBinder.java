/*
 * Binds the fragment's rootFlipper field to the required root_flipper view found in the source,
 * failing if the view is absent. unbind nulls the field again.
 */
package com.obbevio.fragment.cards;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.obbevio.R;

public class CardsFragment$$ViewBinder<T extends com.obbevio.fragment.cards.CardsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'rootFlipper'");
    target.rootFlipper = finder.castView(view, R.id.root_flipper, "field 'rootFlipper'");
  }

  @Override public void unbind(final T target) {
    target.rootFlipper = null;
  }
}
