/*
 * Looks up each of the seven views of a discount row by id and casts them into the matching
 * ViewHolder fields. A missing id makes the lookup fail, with the field name given in the message.
 * unbind nulls the same seven fields so a recycled or released holder keeps no view references.
 */
package com.obbevio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;

public class AllDiscountsAdapter$ViewHolder$$ViewBinder<T extends AllDiscountsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id, "field 'id'");
        target.id = finder.castView(view, R.id.id, "field 'id'");
        view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
        target.logo = finder.castView(view, R.id.logo, "field 'logo'");
        view = finder.findRequiredView(source, R.id.label, "field 'label'");
        target.label = finder.castView(view, R.id.label, "field 'label'");
        view = finder.findRequiredView(source, R.id.description, "field 'description'");
        target.description = finder.castView(view, R.id.description, "field 'description'");
        // Here the field name differs from the id: distance_to fills distanceTo, and likewise
        // expired_label and modified_label fill expiredLabel and modifiedLabel.
        view = finder.findRequiredView(source, R.id.distance_to, "field 'distanceTo'");
        target.distanceTo = finder.castView(view, R.id.distance_to, "field 'distanceTo'");
        view = finder.findRequiredView(source, R.id.expired_label, "field 'expiredLabel'");
        target.expiredLabel = finder.castView(view, R.id.expired_label, "field 'expiredLabel'");
        view = finder.findRequiredView(source, R.id.modified_label, "field 'modifiedLabel'");
        target.modifiedLabel = finder.castView(view, R.id.modified_label, "field 'modifiedLabel'");
    }

    @Override public void unbind(T target) {
        target.id = null;
        target.logo = null;
        target.label = null;
        target.description = null;
        target.distanceTo = null;
        target.expiredLabel = null;
        target.modifiedLabel = null;
    }
}
