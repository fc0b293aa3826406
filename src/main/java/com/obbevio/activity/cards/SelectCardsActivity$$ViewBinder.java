/*
 * ButterKnife binder for SelectCardsActivity: bind looks up the required toolbar view in the
 * source and stores it on the target, and unbind clears that reference.
 */
package com.obbevio.activity.cards;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.obbevio.R;

public class SelectCardsActivity$$ViewBinder<T extends SelectCardsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout has no R.id.toolbar
    // view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
