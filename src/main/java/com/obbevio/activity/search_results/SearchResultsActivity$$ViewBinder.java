/*
 * Binds SearchResultsActivity's toolbar, coordinator and floating action button to views found by
 * id in the source, and wires the button's click to openFilters. unbind clears the three fields
 * but leaves the click listener attached to the button view.
 */
package com.obbevio.activity.search_results;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class SearchResultsActivity$$ViewBinder<T extends SearchResultsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.coordinator, "field 'coordinator'");
    target.coordinator = (CoordinatorLayout) finder.castView(view, R.id.coordinator, "field 'coordinator'");
    // The same lookup serves both the fab field and the click binding, which is why the
    // description names both.
    view = (View) finder.findRequiredView(source, R.id.fab, "field 'fab' and method 'openFilters'");
    target.fab = (FloatingActionButton) finder.castView(view, R.id.fab, "field 'fab'");
    // Butter Knife's debouncing listener filters rapid repeated clicks and passes accepted ones to
    // doClick, which calls the activity's @OnClick method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilters();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.coordinator = null;
    target.fab = null;
  }
}
