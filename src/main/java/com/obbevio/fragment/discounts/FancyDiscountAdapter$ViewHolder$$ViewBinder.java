/*
 * Binds the ten view fields of the adapter's ViewHolder to views in its item layout, and clears
 * them again. bind looks each id up in source through the finder as a required view, so a missing
 * id fails with a message naming the field instead of leaving it null. It then casts the view to
 * the field's declared type. unbind nulls the same fields so the holder no longer references the
 * views.
 */
package com.obbevio.fragment.discounts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obbevio.R;

/**
 * T is bounded by the adapter's ViewHolder so the binder can write that holder's package-visible
 * fields directly.
 */
public class FancyDiscountAdapter$ViewHolder$$ViewBinder<T extends FancyDiscountAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each field takes two steps: a required lookup by id, then a cast whose description
        // string names the field in any error.
        View backgroundImageView = (View) finder.findRequiredView(source, R.id.backgroundImage, "field 'backgroundImage'");
        target.backgroundImage = (ImageView) finder.castView(backgroundImageView, R.id.backgroundImage, "field 'backgroundImage'");
        View brandLogoView = (View) finder.findRequiredView(source, R.id.brandLogo, "field 'brandLogo'");
        target.brandLogo = (ImageView) finder.castView(brandLogoView, R.id.brandLogo, "field 'brandLogo'");
        View textPercentageView = (View) finder.findRequiredView(source, R.id.textPercentage, "field 'textPercentage'");
        target.textPercentage = (TextView) finder.castView(textPercentageView, R.id.textPercentage, "field 'textPercentage'");
        View textTitleView = (View) finder.findRequiredView(source, R.id.textTitle, "field 'textTitle'");
        target.textTitle = (TextView) finder.castView(textTitleView, R.id.textTitle, "field 'textTitle'");
        View textIdView = (View) finder.findRequiredView(source, R.id.textId, "field 'textId'");
        target.textId = (TextView) finder.castView(textIdView, R.id.textId, "field 'textId'");
        View textDistanceView = (View) finder.findRequiredView(source, R.id.textDistance, "field 'textDistance'");
        target.textDistance = (TextView) finder.castView(textDistanceView, R.id.textDistance, "field 'textDistance'");
        View expiredLayerView = (View) finder.findRequiredView(source, R.id.expiredLayer, "field 'expiredLayer'");
        // expiredLayer is declared as a plain View, so the found view is assigned without the cast
        // step the other fields use.
        target.expiredLayer = expiredLayerView;
        View layoutRemindView = (View) finder.findRequiredView(source, R.id.layoutRemind, "field 'layoutRemind'");
        target.layoutRemind = (LinearLayout) finder.castView(layoutRemindView, R.id.layoutRemind, "field 'layoutRemind'");
        View textRemindDateView = (View) finder.findRequiredView(source, R.id.textRemindDate, "field 'textRemindDate'");
        target.textRemindDate = (TextView) finder.castView(textRemindDateView, R.id.textRemindDate, "field 'textRemindDate'");
        View leadBadgeView = (View) finder.findRequiredView(source, R.id.leadBadge, "field 'leadBadge'");
        target.leadBadge = (ImageView) finder.castView(leadBadgeView, R.id.leadBadge, "field 'leadBadge'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields set in bind; a field added to one method needs adding to
        // the other.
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
