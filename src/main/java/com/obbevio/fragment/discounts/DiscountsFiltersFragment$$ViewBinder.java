/*
 * Connects DiscountsFiltersFragment to its inflated layout for ButterKnife. bind finds each
 * required view by id in source, casts it into the matching fragment field, and attaches click
 * listeners that forward to the fragment's handler methods. unbind clears the same sixteen fields.
 * ButterKnife.bind in onCreateView drives bind and ButterKnife.unbind in onDestroyView drives
 * unbind, so the view fields are usable only between those calls. Every handler is wrapped in
 * DebouncingOnClickListener, which drops a repeat click that comes before the pending one has been
 * handled.
 */
package com.obbevio.fragment.discounts;

import android.view.View;

import com.obbevio.R;

/**
 * Writes the target's fields directly, so every bound field in the fragment has to stay
 * non-private.
 */
public class DiscountsFiltersFragment$$ViewBinder<T extends com.obbevio.fragment.discounts.DiscountsFiltersFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated view. The lookups happen in sequence, so the first missing or wrongly
   * typed view stops binding with an exception, and any fields after it stay unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source; the quoted text names the field
    // in that error, and castView reuses it for a type mismatch.
    view = finder.findRequiredView(source, R.id.current_distance, "field 'currentRadius'");
    target.currentRadius = finder.castView(view, R.id.current_distance, "field 'currentRadius'");
    view = finder.findRequiredView(source, R.id.range_seek_bar, "field 'rangeSeekBar'");
    target.rangeSeekBar = finder.castView(view, R.id.range_seek_bar, "field 'rangeSeekBar'");
    view = finder.findRequiredView(source, R.id.minRadarRange, "field 'minTextView'");
    target.minTextView = finder.castView(view, R.id.minRadarRange, "field 'minTextView'");
    view = finder.findRequiredView(source, R.id.maxRadarRange, "field 'maxTextView'");
    target.maxTextView = finder.castView(view, R.id.maxRadarRange, "field 'maxTextView'");
    view = finder.findRequiredView(source, R.id.locationFilterSwitcher, "field 'locationFlipper'");
    target.locationFlipper = finder.castView(view, R.id.locationFilterSwitcher, "field 'locationFlipper'");
    // The text view is both a field and a click source, so one lookup serves both the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.textLocation, "field 'textLocation' and method 'openSearchEstatesActivity'");
    target.textLocation = finder.castView(view, R.id.textLocation, "field 'textLocation'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.openSearchEstatesActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.location_group, "field 'mDistanceFilterView'");
    target.mDistanceFilterView = finder.castView(view, R.id.location_group, "field 'mDistanceFilterView'");
    view = finder.findRequiredView(source, R.id.days_container, "field 'mDaysContainer'");
    target.mDaysContainer = finder.castView(view, R.id.days_container, "field 'mDaysContainer'");
    view = finder.findRequiredView(source, R.id.listCards, "field 'listCards'");
    target.listCards = finder.castView(view, R.id.listCards, "field 'listCards'");
    view = finder.findRequiredView(source, R.id.listCategories, "field 'listCategories'");
    target.listCategories = finder.castView(view, R.id.listCategories, "field 'listCategories'");
    view = finder.findRequiredView(source, R.id.listHeaderCards, "field 'listHeaderCards'");
    target.listHeaderCards = finder.castView(view, R.id.listHeaderCards, "field 'listHeaderCards'");
    view = finder.findRequiredView(source, R.id.listHeaderCategories, "field 'listHeaderCategories'");
    target.listHeaderCategories = finder.castView(view, R.id.listHeaderCategories, "field 'listHeaderCategories'");
    view = finder.findRequiredView(source, R.id.progressCards, "field 'progressCards'");
    target.progressCards = finder.castView(view, R.id.progressCards, "field 'progressCards'");
    view = finder.findRequiredView(source, R.id.progressCategories, "field 'progressCategories'");
    target.progressCategories = finder.castView(view, R.id.progressCategories, "field 'progressCategories'");
    view = finder.findRequiredView(source, R.id.expand_collapse_cards, "field 'expandCollapseCards'");
    target.expandCollapseCards = finder.castView(view, R.id.expand_collapse_cards, "field 'expandCollapseCards'");
    view = finder.findRequiredView(source, R.id.expand_collapse_categories, "field 'expandCollapseCategories'");
    target.expandCollapseCategories = finder.castView(view, R.id.expand_collapse_categories, "field 'expandCollapseCategories'");
    // The floating button has no field; it is looked up only to attach the listener that calls
    // onFabClicked.
    view = finder.findRequiredView(source, R.id.fabDiscountFilter, "method 'onFabClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onFabClicked();
      }
    });
    // This id and the nine after it all call onClickView with the clicked view, and that method
    // then branches on its id.
    view = finder.findRequiredView(source, R.id.sunday_toggle, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.monday_toggle, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tuesday_toggle, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wednesday_toggle, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.thursday_toggle, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.friday_toggle, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.saturday_toggle, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    // The clear, apply and settings buttons share the same handler as the seven day toggles.
    view = finder.findRequiredView(source, R.id.clear_days, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_btn, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_app_settings, "method 'onClickView'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.currentRadius = null;
    target.rangeSeekBar = null;
    target.minTextView = null;
    target.maxTextView = null;
    target.locationFlipper = null;
    target.textLocation = null;
    target.mDistanceFilterView = null;
    target.mDaysContainer = null;
    target.listCards = null;
    target.listCategories = null;
    target.listHeaderCards = null;
    target.listHeaderCategories = null;
    target.progressCards = null;
    target.progressCategories = null;
    target.expandCollapseCards = null;
    target.expandCollapseCategories = null;
  }
}
