/*
 * Connects a CardItemHolder's cardLogo, cardName and subcardName fields to the views with ids
 * card_logo, card_name and subcard_name in the source, and nulls all three on unbind.
 * findRequiredView fails when an id is absent, and castView converts each found view to its
 * field's type.
 */
package com.obbevio.view.widgets.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;

public class CardItemHolder$$ViewBinder<T extends CardItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_logo, "field 'cardLogo'");
    target.cardLogo = finder.castView(view, R.id.card_logo, "field 'cardLogo'");
    view = finder.findRequiredView(source, R.id.card_name, "field 'cardName'");
    target.cardName = finder.castView(view, R.id.card_name, "field 'cardName'");
    view = finder.findRequiredView(source, R.id.subcard_name, "field 'subcardName'");
    target.subcardName = finder.castView(view, R.id.subcard_name, "field 'subcardName'");
  }

  @Override public void unbind(T target) {
    target.cardLogo = null;
    target.cardName = null;
    target.subcardName = null;
  }
}
