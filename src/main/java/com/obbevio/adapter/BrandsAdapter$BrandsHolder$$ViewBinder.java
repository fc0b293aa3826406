/*
 * Finds the brand row's logo image, name text and background container by id and casts them into
 * the holder's fields, failing on any id the layout lacks. unbind nulls all three so a discarded
 * holder keeps no view references.
 */
package com.obbevio.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;

public class BrandsAdapter$BrandsHolder$$ViewBinder<T extends BrandsAdapter.BrandsHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imgBrand, "field 'imgBrand'");
        target.imgBrand = finder.castView(view, R.id.imgBrand, "field 'imgBrand'");
        view = finder.findRequiredView(source, R.id.textBrand, "field 'textBrand'");
        target.textBrand = finder.castView(view, R.id.textBrand, "field 'textBrand'");
        // The background view must be a ViewGroup, since castView assigns it to a ViewGroup field.
        view = finder.findRequiredView(source, R.id.background, "field 'background'");
        target.background = finder.castView(view, R.id.background, "field 'background'");
    }

    @Override public void unbind(T target) {
        target.imgBrand = null;
        target.textBrand = null;
        target.background = null;
    }
}
