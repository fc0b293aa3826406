/*
 * Connects a DiscountFancyViewHolder's ten view fields to the views with matching ids in the
 * source, and nulls every one of them on unbind. Each lookup goes through findRequiredView, which
 * fails when the layout lacks the id, so the inflated layout must hold all ten views.
 */
package com.obbevio.view.widgets.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;

public class DiscountFancyViewHolder$$ViewBinder<T extends DiscountFancyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field except expiredLayer goes through castView, which converts the found view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.backgroundImage, "field 'backgroundImage'");
    target.backgroundImage = finder.castView(view, R.id.backgroundImage, "field 'backgroundImage'");
    view = finder.findRequiredView(source, R.id.brandLogo, "field 'brandLogo'");
    target.brandLogo = finder.castView(view, R.id.brandLogo, "field 'brandLogo'");
    view = finder.findRequiredView(source, R.id.textPercentage, "field 'textPercentage'");
    target.textPercentage = finder.castView(view, R.id.textPercentage, "field 'textPercentage'");
    view = finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
    target.textTitle = finder.castView(view, R.id.textTitle, "field 'textTitle'");
    view = finder.findRequiredView(source, R.id.textId, "field 'textId'");
    target.textId = finder.castView(view, R.id.textId, "field 'textId'");
    view = finder.findRequiredView(source, R.id.textDistance, "field 'textDistance'");
    target.textDistance = finder.castView(view, R.id.textDistance, "field 'textDistance'");
    view = finder.findRequiredView(source, R.id.expiredLayer, "field 'expiredLayer'");
    // expiredLayer is declared as a plain View, so the found view is assigned with no cast.
    target.expiredLayer = view;
    view = finder.findRequiredView(source, R.id.layoutRemind, "field 'layoutRemind'");
    target.layoutRemind = finder.castView(view, R.id.layoutRemind, "field 'layoutRemind'");
    view = finder.findRequiredView(source, R.id.textRemindDate, "field 'textRemindDate'");
    target.textRemindDate = finder.castView(view, R.id.textRemindDate, "field 'textRemindDate'");
    view = finder.findRequiredView(source, R.id.leadBadge, "field 'leadBadge'");
    target.leadBadge = finder.castView(view, R.id.leadBadge, "field 'leadBadge'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.backgroundImage = null;
    target.brandLogo = null;
    target.textPercentage = null;
    target.textTitle = null;
    target.textId = null;
    target.textDistance = null;
    target.expiredLayer = null;
    target.layoutRemind = null;
    target.textRemindDate = null;
    target.leadBadge = null;
  }
}
