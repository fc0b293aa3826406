/*
 * ButterKnife binder for ReferralsActivity: bind looks up three required views by id, casts them
 * into the activity's fields, and wires the invite button to onButtonInvite. unbind nulls those
 * fields, so they must not be read after it runs.
 */
package com.obbevio.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class ReferralsActivity$$ViewBinder<T extends ReferralsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgCommunity, "field 'imgCommunity'");
    target.imgCommunity = finder.castView(view, R.id.imgCommunity, "field 'imgCommunity'");
    view = finder.findRequiredView(source, R.id.progressInvites, "field 'progressInvites'");
    target.progressInvites = finder.castView(view, R.id.progressInvites, "field 'progressInvites'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // The invite button is looked up only to attach the click handler and is never stored in a
    // field.
    view = finder.findRequiredView(source, R.id.buttonInvite, "method 'onButtonInvite'");
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap calls onButtonInvite only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onButtonInvite();
      }
    });
  }

  /**
   * Only the stored fields are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.imgCommunity = null;
    target.progressInvites = null;
    target.toolbar = null;
  }
}
