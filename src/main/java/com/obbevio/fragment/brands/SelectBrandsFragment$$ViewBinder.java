/*
 * Binds the three view fields of SelectBrandsFragment from a root view by id. findRequiredView
 * fails, naming the quoted field, when an id is absent. castView checks the type of the two typed
 * fields, while viewLoading stays a plain View. unbind nulls all three fields so the fragment no
 * longer holds the views.
 */
package com.obbevio.fragment.brands;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.obbevio.R;

public class SelectBrandsFragment$$ViewBinder<T extends SelectBrandsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerViewBrands, "field 'recyclerViewBrands'");
    target.recyclerViewBrands = (RecyclerView) finder.castView(view, R.id.recyclerViewBrands, "field 'recyclerViewBrands'");
    view = finder.findRequiredView(source, R.id.textSearch, "field 'textSearch'");
    target.textSearch = (EditText) finder.castView(view, R.id.textSearch, "field 'textSearch'");
    view = finder.findRequiredView(source, R.id.viewLoading, "field 'viewLoading'");
    target.viewLoading = view;
  }

  @Override public void unbind(T target) {
    target.recyclerViewBrands = null;
    target.textSearch = null;
    target.viewLoading = null;
  }
}
