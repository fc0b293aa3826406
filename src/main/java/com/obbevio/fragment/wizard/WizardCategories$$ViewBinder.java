/*
 * Binds the expandable category list and the root flipper of WizardCategories to their views by
 * id, each looked up as required and cast to its field type, and sets both fields to null on
 * unbind; a missing or mismatched view raises an error naming the field.
 */
package com.obbevio.fragment.wizard;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.obbevio.R;

public class WizardCategories$$ViewBinder<T extends WizardCategories> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.categories_list, "field 'filtersExpandable'");
    target.filtersExpandable = finder.castView(view, R.id.categories_list, "field 'filtersExpandable'");
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'mViewFlipper'");
    target.mViewFlipper = finder.castView(view, R.id.root_flipper, "field 'mViewFlipper'");
  }

  @Override public void unbind(T target) {
    target.filtersExpandable = null;
    target.mViewFlipper = null;
  }
}
