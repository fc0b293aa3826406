/*
 * Connects CategoriesFragment's view fields to the inflated layout and wires up its save button.
 * bind looks up each required view by id, casts it into the matching target field, and routes
 * save-button clicks to onSaveCategories. unbind clears the same three fields so the views can be
 * released once the fragment's view is gone.
 */
package com.obbevio.fragment.filters;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class CategoriesFragment$$ViewBinder<T extends CategoriesFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.filter_list, "field 'filtersExpandable'");
        target.filtersExpandable = finder.castView(view, R.id.filter_list, "field 'filtersExpandable'");
        view = finder.findRequiredView(source, R.id.root_flipper, "field 'mViewFlipper'");
        target.mViewFlipper = finder.castView(view, R.id.root_flipper, "field 'mViewFlipper'");
        view = finder.findRequiredView(source, R.id.fabSaveCategories, "field 'fabSaveCategories' and method 'onSaveCategories'");
        target.fabSaveCategories = finder.castView(view, R.id.fabSaveCategories, "field 'fabSaveCategories'");
        // The debouncing listener drops repeated clicks in quick succession, so a double tap
        // starts only one save.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onSaveCategories();
            }
        });
    }

    @Override public void unbind(T target) {
        target.filtersExpandable = null;
        target.mViewFlipper = null;
        target.fabSaveCategories = null;
    }
}
