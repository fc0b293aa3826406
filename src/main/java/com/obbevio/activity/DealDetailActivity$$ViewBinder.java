/*
 * Looks up the fifteen views of DealDetailActivity's layout, stores them in the matching fields,
 * and wires the open-deal button to openDeal; unbind nulls the same fields. Every lookup is
 * required, so a missing id makes bind fail with an error that names the field from the
 * description string. Fields are filled in order, so an earlier failure leaves the later ones
 * unset. bind must run after the content view is set.
 */
package com.obbevio.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.obbevio.R;

public class DealDetailActivity$$ViewBinder<T extends DealDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbarView'");
    target.mToolbarView = finder.castView(view, R.id.toolbar, "field 'mToolbarView'");
    view = finder.findRequiredView(source, R.id.overlay, "field 'mOverlayView'");
    // The overlay is kept as a plain View, so it is assigned without castView; body at the end is
    // handled the same way.
    target.mOverlayView = view;
    view = finder.findRequiredView(source, R.id.imageDeal, "field 'mFlexibleSpaceView'");
    // castView checks the found view against the field's type, so changing a widget class in the
    // layout without changing the field makes binding fail here.
    target.mFlexibleSpaceView = finder.castView(view, R.id.imageDeal, "field 'mFlexibleSpaceView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.textDealDescription, "field 'textDealDescription'");
    target.textDealDescription = finder.castView(view, R.id.textDealDescription, "field 'textDealDescription'");
    view = finder.findRequiredView(source, R.id.textOldPrice, "field 'textOldPrice'");
    target.textOldPrice = finder.castView(view, R.id.textOldPrice, "field 'textOldPrice'");
    view = finder.findRequiredView(source, R.id.textNewPrice, "field 'textNewPrice'");
    target.textNewPrice = finder.castView(view, R.id.textNewPrice, "field 'textNewPrice'");
    view = finder.findRequiredView(source, R.id.textDiscountPercent, "field 'textDiscountPercent'");
    target.textDiscountPercent = finder.castView(view, R.id.textDiscountPercent, "field 'textDiscountPercent'");
    view = finder.findRequiredView(source, R.id.textProviderName, "field 'textProviderName'");
    target.textProviderName = finder.castView(view, R.id.textProviderName, "field 'textProviderName'");
    view = finder.findRequiredView(source, R.id.imageProvider, "field 'imageProvider'");
    target.imageProvider = finder.castView(view, R.id.imageProvider, "field 'imageProvider'");
    // The description names both a field and a method because this one view serves as the button
    // field and as the click target.
    view = finder.findRequiredView(source, R.id.buttonOpenDeal, "field 'buttonOpenDeal' and method 'openDeal'");
    target.buttonOpenDeal = finder.castView(view, R.id.buttonOpenDeal, "field 'buttonOpenDeal'");
    // The debouncing listener drops taps that come right after a handled one, so a quick burst of
    // taps starts only one attempt to open the link.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openDeal();
      }
    });
    view = finder.findRequiredView(source, R.id.layoutDescription, "field 'layoutDescription'");
    target.layoutDescription = finder.castView(view, R.id.layoutDescription, "field 'layoutDescription'");
    view = finder.findRequiredView(source, R.id.textDealTitle, "field 'textDealTitle'");
    target.textDealTitle = finder.castView(view, R.id.textDealTitle, "field 'textDealTitle'");
    view = finder.findRequiredView(source, R.id.body, "field 'body'");
    target.body = view;
  }

  @Override public void unbind(T target) {
    // unbind clears exactly the fields that bind set, so the activity stops holding references to
    // the views of its layout.
    target.mToolbarView = null;
    target.mOverlayView = null;
    target.mFlexibleSpaceView = null;
    target.mTitleView = null;
    target.scrollView = null;
    target.textDealDescription = null;
    target.textOldPrice = null;
    target.textNewPrice = null;
    target.textDiscountPercent = null;
    target.textProviderName = null;
    target.imageProvider = null;
    target.buttonOpenDeal = null;
    target.layoutDescription = null;
    target.textDealTitle = null;
    target.body = null;
  }
}
