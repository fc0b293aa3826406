/*
 * Connects RecoverPasswordActivity's three view fields to views looked up by id in the given
 * source, and clears them again. bind casts the flipper and the text field to their widget types,
 * and unbind sets all three fields to null.
 */
package com.obbevio.activity.recover_password;

import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.obbevio.R;

public class RecoverPasswordActivity$$ViewBinder<T extends RecoverPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.root_flipper, "field 'rootFlipper'");
    target.rootFlipper = (ViewFlipper) finder.castView(view, R.id.root_flipper, "field 'rootFlipper'");
    view = (View) finder.findRequiredView(source, R.id.input_email, "field 'inputEmail'");
    target.inputEmail = (EditText) finder.castView(view, R.id.input_email, "field 'inputEmail'");
    // The submit view needs no cast because the target field is declared as a plain View.
    view = (View) finder.findRequiredView(source, R.id.submit, "field 'submitForget'");
    target.submitForget = view;
  }

  @Override public void unbind(T target) {
    target.rootFlipper = null;
    target.inputEmail = null;
    target.submitForget = null;
  }
}
