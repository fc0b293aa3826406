/*
 * Finds the category header's text view by id, casts it into the holder's textView field, and
 * fails if the layout lacks it. unbind nulls the field so the row view is released.
 */
package com.obbevio.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;

public class AllDiscountsAdapter$HeaderViewHolder$$ViewBinder<T extends AllDiscountsAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.textCategory, "field 'textView'");
        target.textView = finder.castView(view, R.id.textCategory, "field 'textView'");
    }

    @Override public void unbind(T target) {
        target.textView = null;
    }
}
