/*
 * Wires WizardActivity's views to its layout. It looks up the next button and the toolbar by id,
 * casts them into the activity's fields, and routes taps on the next button to onNextClicked.
 * unbind clears both fields so the views are not held after teardown.
 */
package com.obbevio.activity.wizard;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class WizardActivity$$ViewBinder<T extends WizardActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.buttonNext, "field 'buttonNext' and method 'onNextClicked'");
        target.buttonNext = finder.castView(view, R.id.buttonNext, "field 'buttonNext'");
        // Taps go through a debouncing listener, so rapid repeated taps on the next button are
        // filtered out.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onNextClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override public void unbind(T target) {
        target.buttonNext = null;
        target.toolbar = null;
    }
}
