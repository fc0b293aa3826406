/*
 * Attaches click handling for SortPickerActivity's six sort buttons. bind looks up each one by
 * resource id in source and sets a debounced listener that passes the clicked view to
 * onSortClicked. The activity therefore tells the options apart by the view's id. No view is kept
 * in a field, which is why unbind has nothing to clear.
 */
package com.obbevio.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class SortPickerActivity$$ViewBinder<T extends com.obbevio.activity.SortPickerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming onSortClicked if the layout lacks this id. All six
    // options are required here, including whichever one the activity later hides.
    view = finder.findRequiredView(source, R.id.sortDistance, "method 'onSortClicked'");
    // DebouncingOnClickListener suppresses clicks that follow each other in quick succession
    // before calling doClick, so a double tap does not run onSortClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSortClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sortNone, "method 'onSortClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSortClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sortBenefit, "method 'onSortClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSortClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sortNewest, "method 'onSortClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSortClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sortDiscount, "method 'onSortClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSortClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sortDues, "method 'onSortClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSortClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
