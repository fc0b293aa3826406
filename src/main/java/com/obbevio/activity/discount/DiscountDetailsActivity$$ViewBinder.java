/*
 * Looks up each required view by id in the source, casts it to the type of the matching
 * DiscountDetailsActivity field and stores it in that field. It also wires the favourite button's
 * click to the activity's onBookmarkClicked. bind must run before the activity touches these
 * fields, and unbind clears the same fields afterwards.
 */
package com.obbevio.activity.discount;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

/**
 * Works for any DiscountDetailsActivity subtype T and writes straight into the activity's
 * package-visible fields.
 */
public class DiscountDetailsActivity$$ViewBinder<T extends DiscountDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is not found under source, so
    // every view listed here must exist in the layout. castView then casts the found view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.imageBackground, "field 'imageBackground'");
    target.imageBackground = finder.castView(view, R.id.imageBackground, "field 'imageBackground'");
    // The favourite button is stored in a field and also gets a click handler, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.buttonFav, "field 'buttonFav' and method 'onBookmarkClicked'");
    target.buttonFav = finder.castView(view, R.id.buttonFav, "field 'buttonFav'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The target is captured as final, so the click goes to whatever activity instance was
          // bound here.
          target.onBookmarkClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.discount_title, "field 'discountTitleView'");
    target.discountTitleView = finder.castView(view, R.id.discount_title, "field 'discountTitleView'");
    view = finder.findRequiredView(source, R.id.discount_percentage, "field 'discountPercentageView'");
    target.discountPercentageView = finder.castView(view, R.id.discount_percentage, "field 'discountPercentageView'");
    view = finder.findRequiredView(source, R.id.discount_details_list, "field 'detailsList'");
    target.detailsList = finder.castView(view, R.id.discount_details_list, "field 'detailsList'");
    view = finder.findRequiredView(source, R.id.alarm_flipper, "field 'mAlarmFlipper'");
    target.mAlarmFlipper = finder.castView(view, R.id.alarm_flipper, "field 'mAlarmFlipper'");
    view = finder.findRequiredView(source, R.id.edit_alarm, "field 'editAlarmBtn'");
    target.editAlarmBtn = finder.castView(view, R.id.edit_alarm, "field 'editAlarmBtn'");
    view = finder.findRequiredView(source, R.id.remind_discount, "field 'remindDiscountBtn'");
    target.remindDiscountBtn = finder.castView(view, R.id.remind_discount, "field 'remindDiscountBtn'");
    view = finder.findRequiredView(source, R.id.mainFlipper, "field 'mainFlipper'");
    target.mainFlipper = finder.castView(view, R.id.mainFlipper, "field 'mainFlipper'");
    view = finder.findRequiredView(source, R.id.imgRating, "field 'imgRating'");
    target.imgRating = finder.castView(view, R.id.imgRating, "field 'imgRating'");
  }

  /**
   * Nulls each of the eleven fields assigned in bind, so the activity keeps no references to the
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.imageBackground = null;
    target.buttonFav = null;
    target.discountTitleView = null;
    target.discountPercentageView = null;
    target.detailsList = null;
    target.mAlarmFlipper = null;
    target.editAlarmBtn = null;
    target.remindDiscountBtn = null;
    target.mainFlipper = null;
    target.imgRating = null;
  }
}
