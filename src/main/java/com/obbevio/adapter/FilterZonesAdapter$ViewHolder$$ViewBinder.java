/*
 * Links FilterZonesAdapter.ViewHolder to its layout: bind finds the required R.id.estate view and
 * assigns it to checkedTextView, and unbind sets that field back to null.
 */
package com.obbevio.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.obbevio.R;

public class FilterZonesAdapter$ViewHolder$$ViewBinder<T extends FilterZonesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.estate, "field 'checkedTextView'");
    target.checkedTextView = finder.castView(view, R.id.estate, "field 'checkedTextView'");
  }

  @Override public void unbind(T target) {
    target.checkedTextView = null;
  }
}
