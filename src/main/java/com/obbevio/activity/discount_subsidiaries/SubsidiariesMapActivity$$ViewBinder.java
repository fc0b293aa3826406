/*
 * Binds the activity's three view fields to views found by id in the given source, and clears them
 * again. bind looks each id up with findRequiredView, which fails with the quoted field
 * description if the view is absent, and then casts the view to the field's type. unbind sets the
 * same three fields to null.
 */
package com.obbevio.activity.discount_subsidiaries;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.obbevio.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SubsidiariesMapActivity$$ViewBinder<T extends com.obbevio.activity.discount_subsidiaries.SubsidiariesMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subsidiaries, "field 'subsidiariesList'");
    target.subsidiariesList = (StickyListHeadersListView) finder.castView(view, R.id.subsidiaries, "field 'subsidiariesList'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'mViewFlipper'");
    target.mViewFlipper = (ViewFlipper) finder.castView(view, R.id.root_flipper, "field 'mViewFlipper'");
  }

  @Override public void unbind(final T target) {
    target.subsidiariesList = null;
    target.toolbar = null;
    target.mViewFlipper = null;
  }
}
