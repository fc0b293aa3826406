/*
 * Wires SearchZonesActivity's views and click handlers. bind looks up each required view in source
 * by resource id, then casts and stores three of them into the target's fields. It also attaches
 * debounced click listeners that call onClearClicked for the search button and onBackClicked for
 * the back button. The back button has no field, so it only gets a listener, and unbind clears
 * just the three stored fields.
 */
package com.obbevio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class SearchZonesActivity$$ViewBinder<T extends com.obbevio.activity.SearchZonesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerViewSearch, "field 'recyclerViewSearch'");
    target.recyclerViewSearch = finder.castView(view, R.id.recyclerViewSearch, "field 'recyclerViewSearch'");
    view = finder.findRequiredView(source, R.id.editSearch, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.editSearch, "field 'editSearch'");
    // One lookup serves both the field and the listener, so the description string names both; it
    // appears in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.buttonSearch, "field 'buttonSearch' and method 'onClearClicked'");
    target.buttonSearch = finder.castView(view, R.id.buttonSearch, "field 'buttonSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClearClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonBack, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBackClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerViewSearch = null;
    target.editSearch = null;
    target.buttonSearch = null;
  }
}
