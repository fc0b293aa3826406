/*
 * ButterKnife binder for SearchEstatesActivity: bind fills the search button, text field and list
 * fields from required views and attaches debounced click handlers. The search button goes to
 * onClearClicked and the back button to onBackClicked. unbind nulls the three fields again.
 */
package com.obbevio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class SearchEstatesActivity$$ViewBinder<T extends SearchEstatesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The search button is both stored in a field and given a click handler, so the one lookup
    // serves both; the message names both uses for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.buttonSearch, "field 'buttonSearch' and method 'onClearClicked'");
    target.buttonSearch = finder.castView(view, R.id.buttonSearch, "field 'buttonSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClearClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.editSearch, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.editSearch, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.recyclerViewSearch, "field 'recyclerViewSearch'");
    target.recyclerViewSearch = finder.castView(view, R.id.recyclerViewSearch, "field 'recyclerViewSearch'");
    // The back button is only wired to a handler; the activity keeps no reference to it.
    view = finder.findRequiredView(source, R.id.buttonBack, "method 'onBackClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.buttonSearch = null;
    target.editSearch = null;
    target.recyclerViewSearch = null;
  }
}
