/*
 * Binds the estate search screen's views. It finds each view by resource id in the given source
 * and stores the search icon, the search field and the result list in the target's fields. It
 * routes clicks on the search icon and on the back button to the target's handlers. unbind clears
 * the three stored fields.
 */
package com.obbevio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

@SuppressWarnings("unchecked")
public class DealsSelectEstatesActivity$$ViewBinder<T extends DealsSelectEstatesActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view; findRequiredView uses
    // it in the error raised when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.buttonSearch, "field 'buttonSearch' and method 'onClearClicked'");
    target.buttonSearch = finder.castView(view, R.id.buttonSearch, "field 'buttonSearch'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The debouncing listener ignores further clicks until the next main-loop pass, so a quick
        // double tap runs the handler only once.
        target.onClearClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.editSearch, "field 'editSearch'");
    target.editSearch = finder.castView(view, R.id.editSearch, "field 'editSearch'");
    view = finder.findRequiredView(source, R.id.recyclerViewSearch, "field 'recyclerViewSearch'");
    target.recyclerViewSearch = finder.castView(view, R.id.recyclerViewSearch, "field 'recyclerViewSearch'");
    view = finder.findRequiredView(source, R.id.buttonBack, "method 'onBackClicked'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.buttonSearch = null;
    target.editSearch = null;
    target.recyclerViewSearch = null;
  }
}
