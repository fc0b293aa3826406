/*
 * Looks up each of the six views of a deal row by its resource id in the given source and stores
 * it, cast to the field's type, in the holder; unbind clears the same six fields.
 */
package com.obbevio.fragment.deals;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;

public class DealsAdapter$ViewHolder$$ViewBinder<T extends DealsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout that lacks one of these ids makes the finder fail,
   * and the quoted field name goes into that failure message; lookups and casts run in pairs, one
   * pair per field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageDeal, "field 'imageDeal'");
    target.imageDeal = finder.castView(view, R.id.imageDeal, "field 'imageDeal'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.textDescription, "field 'textDescription'");
    target.textDescription = finder.castView(view, R.id.textDescription, "field 'textDescription'");
    view = finder.findRequiredView(source, R.id.textOldPrice, "field 'textOldPrice'");
    target.textOldPrice = finder.castView(view, R.id.textOldPrice, "field 'textOldPrice'");
    view = finder.findRequiredView(source, R.id.textNewPrice, "field 'textNewPrice'");
    target.textNewPrice = finder.castView(view, R.id.textNewPrice, "field 'textNewPrice'");
    view = finder.findRequiredView(source, R.id.textPercentage, "field 'textPercentage'");
    target.textPercentage = finder.castView(view, R.id.textPercentage, "field 'textPercentage'");
  }

  /**
   * Nulling the fields drops the holder's references to the views it was bound to.
   */
  @Override public void unbind(T target) {
    target.imageDeal = null;
    target.textTitle = null;
    target.textDescription = null;
    target.textOldPrice = null;
    target.textNewPrice = null;
    target.textPercentage = null;
  }
}
