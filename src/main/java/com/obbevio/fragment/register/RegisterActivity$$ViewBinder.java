/*
 * Fills the view fields of a RegisterActivity from views looked up by id in a source object, and
 * routes clicks on the birth-date field to its onBirthClicked method; bind must run before those
 * fields are read, and unbind clears them again.
 */
package com.obbevio.fragment.register;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class RegisterActivity$$ViewBinder<T extends com.obbevio.fragment.register.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView throws when the id is absent, and uses the quoted text to name the field
   * in the message. castView converts the view to the field's declared type; submitRegister is a
   * plain View, so it needs no cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'rootFlipper'");
    target.rootFlipper = finder.castView(view, R.id.root_flipper, "field 'rootFlipper'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submitRegister'");
    target.submitRegister = view;
    view = finder.findRequiredView(source, R.id.input_email, "field 'inputEmail'");
    target.inputEmail = finder.castView(view, R.id.input_email, "field 'inputEmail'");
    view = finder.findRequiredView(source, R.id.input_password, "field 'inputPassword'");
    target.inputPassword = finder.castView(view, R.id.input_password, "field 'inputPassword'");
    view = finder.findRequiredView(source, R.id.input_confirm_password, "field 'inputConfirmPassword'");
    target.inputConfirmPassword = finder.castView(view, R.id.input_confirm_password, "field 'inputConfirmPassword'");
    view = finder.findRequiredView(source, R.id.input_birth, "field 'inputBirthDate' and method 'onBirthClicked'");
    target.inputBirthDate = finder.castView(view, R.id.input_birth, "field 'inputBirthDate'");
    // The listener is set on the same view that fills inputBirthDate. Its debouncing base ignores
    // clicks that arrive in rapid succession, so quick repeated taps do not open several date
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onBirthClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.input_gender, "field 'inputGender'");
    target.inputGender = finder.castView(view, R.id.input_gender, "field 'inputGender'");
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the birth-date
   * view.
   */
  @Override public void unbind(T target) {
    target.rootFlipper = null;
    target.submitRegister = null;
    target.inputEmail = null;
    target.inputPassword = null;
    target.inputConfirmPassword = null;
    target.inputBirthDate = null;
    target.inputGender = null;
  }
}
