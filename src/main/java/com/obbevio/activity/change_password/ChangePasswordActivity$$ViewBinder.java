/*
 * Looks up the five views of the change-password screen in the given source and stores them in the
 * target activity's fields, then clears those fields again on unbind. Each lookup goes through
 * findRequiredView, which fails when the id is absent. The quoted text names the field in that
 * failure message.
 */
package com.obbevio.activity.change_password;

import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.obbevio.R;

public class ChangePasswordActivity$$ViewBinder<T extends com.obbevio.activity.change_password.ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'rootFlipper'");
    target.rootFlipper = finder.castView(view, R.id.root_flipper, "field 'rootFlipper'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submitBtn'");
    // The submit button is kept as a plain View, so unlike the other fields it needs no castView.
    target.submitBtn = view;
    view = finder.findRequiredView(source, R.id.current_password, "field 'currentPasswordInput'");
    target.currentPasswordInput = finder.castView(view, R.id.current_password, "field 'currentPasswordInput'");
    view = finder.findRequiredView(source, R.id.new_password, "field 'newPasswordInput'");
    target.newPasswordInput = finder.castView(view, R.id.new_password, "field 'newPasswordInput'");
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'confirmPasswordInput'");
    target.confirmPasswordInput = finder.castView(view, R.id.confirm_password, "field 'confirmPasswordInput'");
  }

  @Override
  public void unbind(T target) {
    // Unbind nulls every field that bind set, so the activity stops holding on to its views.
    target.rootFlipper = null;
    target.submitBtn = null;
    target.currentPasswordInput = null;
    target.newPasswordInput = null;
    target.confirmPasswordInput = null;
  }
}
