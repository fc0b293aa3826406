/*
 * Binds a ProfileItemHolder: the row's view with id textName goes into the cardName field, and
 * unbind clears that field again; the quoted text names that field in the message for a missing
 * view.
 */
package com.obbevio.fragment.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;

public class ProfileFragment$ProfileItemHolder$$ViewBinder<T extends com.obbevio.fragment.profile.ProfileFragment.ProfileItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textName, "field 'cardName'");
        target.cardName = finder.castView(view, R.id.textName, "field 'cardName'");
    }

    @Override
    public void unbind(T target) {
        target.cardName = null;
    }
}
