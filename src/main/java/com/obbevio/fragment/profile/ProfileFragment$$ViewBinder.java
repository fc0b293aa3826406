/*
 * Connects a ProfileFragment to its inflated layout. bind looks up each required view by resource
 * id in the given source, casts it to the type of the matching fragment field and stores it. It
 * then attaches click listeners that forward taps on the save button and the register button to
 * the fragment's onFabClicked and openRegister. unbind clears the same fourteen view fields, so
 * the fragment stops holding views once its layout is gone. bind must run before any code reads
 * those fields.
 */
package com.obbevio.fragment.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.RoundedImageView;
import com.obbevio.R;
import com.obbevio.view.widgets.DateEditText;

public class ProfileFragment$$ViewBinder<T extends com.obbevio.fragment.profile.ProfileFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, which fails when the id is absent from the source; the
     * quoted text names the field or method in that failure message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The register container is stored without castView because its field is declared as a
        // plain View.
        view = finder.findRequiredView(source, R.id.lytRegister, "field 'lytRegister'");
        target.lytRegister = view;
        view = finder.findRequiredView(source, R.id.layoutCards, "field 'layoutCards'");
        target.layoutCards = finder.castView(view, R.id.layoutCards, "field 'layoutCards'");
        view = finder.findRequiredView(source, R.id.layoutCategories, "field 'layoutCategories'");
        target.layoutCategories = finder.castView(view, R.id.layoutCategories, "field 'layoutCategories'");
        view = finder.findRequiredView(source, R.id.layoutBrands, "field 'layoutBrands'");
        target.layoutBrands = finder.castView(view, R.id.layoutBrands, "field 'layoutBrands'");
        view = finder.findRequiredView(source, R.id.progressCards, "field 'progressCards'");
        target.progressCards = finder.castView(view, R.id.progressCards, "field 'progressCards'");
        view = finder.findRequiredView(source, R.id.progressCategories, "field 'progressCategories'");
        target.progressCategories = finder.castView(view, R.id.progressCategories, "field 'progressCategories'");
        view = finder.findRequiredView(source, R.id.progressBrands, "field 'progressBrands'");
        target.progressBrands = finder.castView(view, R.id.progressBrands, "field 'progressBrands'");
        view = finder.findRequiredView(source, R.id.genderSpinner, "field 'genderSpinner'");
        target.genderSpinner = finder.castView(view, R.id.genderSpinner, "field 'genderSpinner'");
        view = finder.findRequiredView(source, R.id.textName, "field 'textName'");
        target.textName = finder.castView(view, R.id.textName, "field 'textName'");
        view = finder.findRequiredView(source, R.id.editName, "field 'editName'");
        target.editName = finder.castView(view, R.id.editName, "field 'editName'");
        view = finder.findRequiredView(source, R.id.imageUserAvatar, "field 'imageUserAvatar'");
        target.imageUserAvatar = finder.castView(view, R.id.imageUserAvatar, "field 'imageUserAvatar'");
        view = finder.findRequiredView(source, R.id.editBirthDate, "field 'editBirthDate'");
        target.editBirthDate = finder.castView(view, R.id.editBirthDate, "field 'editBirthDate'");
        view = finder.findRequiredView(source, R.id.progressBarComplete, "field 'progressBarComplete'");
        target.progressBarComplete = finder.castView(view, R.id.progressBarComplete, "field 'progressBarComplete'");
        view = finder.findRequiredView(source, R.id.textComplete, "field 'textComplete'");
        target.textComplete = finder.castView(view, R.id.textComplete, "field 'textComplete'");
        // The save button is not kept in any field; it is only looked up so it can receive a
        // listener.
        view = finder.findRequiredView(source, R.id.fabSaveProfile, "method 'onFabClicked'");
        // A debouncing listener drops further clicks that arrive right after one is handled, so a
        // quick double tap does not call the fragment twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onFabClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.btnRegister, "method 'openRegister'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.openRegister();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners stay on the views and keep
        // referring to the target.
        target.lytRegister = null;
        target.layoutCards = null;
        target.layoutCategories = null;
        target.layoutBrands = null;
        target.progressCards = null;
        target.progressCategories = null;
        target.progressBrands = null;
        target.genderSpinner = null;
        target.textName = null;
        target.editName = null;
        target.imageUserAvatar = null;
        target.editBirthDate = null;
        target.progressBarComplete = null;
        target.textComplete = null;
    }
}
