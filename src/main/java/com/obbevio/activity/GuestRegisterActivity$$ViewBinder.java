/*
 * Binds the guest registration screen. It stores the toolbar and the two social-login buttons in
 * the target's fields. It attaches debounced click handlers to the terms text and to the register
 * and login buttons, which are not kept in fields. unbind clears the three stored fields.
 */
package com.obbevio.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

@SuppressWarnings("unchecked")
public class GuestRegisterActivity$$ViewBinder<T extends GuestRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.twitter_login_btn, "field 'twitterLoginButton'");
    // No castView is needed because the target declares this field as a plain View.
    target.twitterLoginButton = view;
    view = finder.findRequiredView(source, R.id.facebook_login_btn, "field 'facebookLoginBtn'");
    target.facebookLoginBtn = view;
    // The terms text only gets a click listener; no field holds it.
    view = finder.findRequiredView(source, R.id.textTaC, "method 'onTacClicked'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTacClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.regular_register_button, "method 'onRegisterClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.regular_login_button, "method 'onLoginClick'");
    ((View)view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  /**
   * The listeners set in bind stay on their views; only the stored references are cleared.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.twitterLoginButton = null;
    target.facebookLoginBtn = null;
  }
}
