/*
 * Connects a MyCardsFragment to its inflated layout. bind finds the flipper, the empty view and
 * the cards list by id and stores them in the fragment's fields, then sends clicks on the
 * add-cards button to addCards. findRequiredView fails when an id is missing, so the layout must
 * contain all four views. unbind clears the three view fields.
 */
package com.obbevio.fragment.cards;

import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obbevio.R;

public class MyCardsFragment$$ViewBinder<T extends com.obbevio.fragment.cards.MyCardsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_flipper, "field 'rootFlipper'");
    target.rootFlipper = finder.castView(view, R.id.root_flipper, "field 'rootFlipper'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.my_cards, "field 'cardsList'");
    target.cardsList = finder.castView(view, R.id.my_cards, "field 'cardsList'");
    view = finder.findRequiredView(source, R.id.fabAddCards, "method 'addCards'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap calls
    // addCards once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addCards();
        }
      });
  }

  @Override public void unbind(T target) {
    target.rootFlipper = null;
    target.emptyView = null;
    target.cardsList = null;
  }
}
