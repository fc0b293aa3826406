/*
 * Binds LoginActivity's five view fields from its layout through ButterKnife. bind looks up each
 * id with findRequiredView, which fails if the view is missing, and uses castView where the
 * field's type is narrower than View. unbind sets the same five fields back to null.
 */
package com.obbevio.fragment.register;

import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.obbevio.R;

public class LoginActivity$$ViewBinder<T extends com.obbevio.fragment.register.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'rootFlipper'");
    // castView checks that the found view matches the field's declared type, here ViewFlipper, and
    // reports the field description if it does not.
    target.rootFlipper = finder.castView(view, R.id.root_flipper, "field 'rootFlipper'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submitRegister'");
    // Plain View fields take the found view directly, with no cast.
    target.submitRegister = view;
    view = finder.findRequiredView(source, R.id.input_email, "field 'inputEmail'");
    target.inputEmail = finder.castView(view, R.id.input_email, "field 'inputEmail'");
    view = finder.findRequiredView(source, R.id.forgot_pass, "field 'submitForget'");
    target.submitForget = view;
    view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
    target.inputPassword = finder.castView(view, R.id.input_password, "field 'inputPassword'");
  }

  /**
   * Clearing the fields keeps the target from holding onto views after it is unbound.
   */
  @Override public void unbind(final T target) {
    target.rootFlipper = null;
    target.submitRegister = null;
    target.inputEmail = null;
    target.submitForget = null;
    target.inputPassword = null;
  }
}
