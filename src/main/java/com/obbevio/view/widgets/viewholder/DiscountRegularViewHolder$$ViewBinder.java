/*
 * Connects a DiscountRegularViewHolder's ten view fields to the views in the source, and nulls all
 * of them on unbind. Several field names differ from their ids: distanceTo uses distance_to,
 * expiredLabel uses expired_label, modifiedLabel uses modified_label and ratingPickerView uses
 * ratingView.
 */
package com.obbevio.view.widgets.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;
import com.obbevio.view.widgets.RatingPickerView;

public class DiscountRegularViewHolder$$ViewBinder<T extends DiscountRegularViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks an id, so the layout passed in must contain all
    // ten views.
    view = finder.findRequiredView(source, R.id.id, "field 'id'");
    target.id = finder.castView(view, R.id.id, "field 'id'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = finder.castView(view, R.id.logo, "field 'logo'");
    view = finder.findRequiredView(source, R.id.label, "field 'label'");
    target.label = finder.castView(view, R.id.label, "field 'label'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.distance_to, "field 'distanceTo'");
    target.distanceTo = finder.castView(view, R.id.distance_to, "field 'distanceTo'");
    view = finder.findRequiredView(source, R.id.expired_label, "field 'expiredLabel'");
    target.expiredLabel = finder.castView(view, R.id.expired_label, "field 'expiredLabel'");
    view = finder.findRequiredView(source, R.id.modified_label, "field 'modifiedLabel'");
    target.modifiedLabel = finder.castView(view, R.id.modified_label, "field 'modifiedLabel'");
    view = finder.findRequiredView(source, R.id.expiredLayer, "field 'expiredLayer'");
    // expiredLayer is declared as a plain View, so it is assigned without castView's type
    // conversion.
    target.expiredLayer = view;
    view = finder.findRequiredView(source, R.id.ratingView, "field 'ratingPickerView'");
    // castView converts the found view to RatingPickerView, the field's declared type.
    target.ratingPickerView = finder.castView(view, R.id.ratingView, "field 'ratingPickerView'");
    view = finder.findRequiredView(source, R.id.leadBadge, "field 'leadBadge'");
    target.leadBadge = finder.castView(view, R.id.leadBadge, "field 'leadBadge'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.id = null;
    target.logo = null;
    target.label = null;
    target.description = null;
    target.distanceTo = null;
    target.expiredLabel = null;
    target.modifiedLabel = null;
    target.expiredLayer = null;
    target.ratingPickerView = null;
    target.leadBadge = null;
  }
}
