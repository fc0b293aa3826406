/*
 * Connects the three view fields of WizardCards to the views with matching ids in an inflated
 * layout, and clears them again. bind looks up each id as a required view and casts it to the
 * field's type, and the quoted field name goes into the error if the view is missing or of the
 * wrong type. unbind sets all three fields to null.
 */
package com.obbevio.fragment.wizard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.obbevio.R;

public class WizardCards$$ViewBinder<T extends WizardCards> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'rootFlipper'");
    target.rootFlipper = finder.castView(view, R.id.root_flipper, "field 'rootFlipper'");
    view = finder.findRequiredView(source, R.id.textSearch, "field 'textSearch'");
    target.textSearch = finder.castView(view, R.id.textSearch, "field 'textSearch'");
    view = finder.findRequiredView(source, R.id.cards_list, "field 'cardsListView'");
    target.cardsListView = finder.castView(view, R.id.cards_list, "field 'cardsListView'");
  }

  @Override public void unbind(T target) {
    target.rootFlipper = null;
    target.textSearch = null;
    target.cardsListView = null;
  }
}
