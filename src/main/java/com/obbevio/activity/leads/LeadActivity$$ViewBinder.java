/*
 * Connects LeadActivity's view fields and two click handlers to views in its inflated layout. bind
 * looks up each id through the given Finder, which fails when a required view is absent, casts the
 * view to the field's type and stores it on the target. For the terms text and the lead button it
 * installs debouncing click listeners that call onTacClicked and onLeadClick on the activity.
 * unbind clears the six view fields and leaves the listeners attached to their views.
 */
package com.obbevio.activity.leads;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class LeadActivity$$ViewBinder<T extends LeadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method in the Finder's error message when the id
    // is missing or the cast fails.
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = (TextView) finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.textSubtitle, "field 'textSubtitle'");
    target.textSubtitle = (TextView) finder.castView(view, R.id.textSubtitle, "field 'textSubtitle'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    // The loading field is declared as a plain View, so no cast is needed.
    target.loading = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lytInnerForm, "field 'lytinnerForm'");
    target.lytinnerForm = (ViewGroup) finder.castView(view, R.id.lytInnerForm, "field 'lytinnerForm'");
    view = finder.findRequiredView(source, R.id.buttonCall, "field 'buttonCall'");
    target.buttonCall = (ImageButton) finder.castView(view, R.id.buttonCall, "field 'buttonCall'");
    view = finder.findRequiredView(source, R.id.textTaC, "method 'onTacClicked'");
    // The debouncing listener collapses rapid repeated taps, so a quick double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTacClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonLead, "method 'onLeadClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLeadClick();
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners set in bind remain on the views.
   */
  @Override public void unbind(T target) {
    target.textTitle = null;
    target.textSubtitle = null;
    target.loading = null;
    target.toolbar = null;
    target.lytinnerForm = null;
    target.buttonCall = null;
  }
}
