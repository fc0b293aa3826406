/*
 * Builds one checkable row per card bookmark emitted by the fragment's card stream and keeps the
 * fragment's checked-card list in step with taps on those rows. Each call inflates a row into
 * fragment.listCards, shows it checked if the bookmark is already in fragment.checkedCards, and
 * installs a click handler. The handler flips the bookmark flag, adds it to or removes it from the
 * shared list, and saves the whole list through the fragment's settings service.
 */
package com.obbevio.fragment.discounts;

import android.view.View;

import com.obbevio.model.CardBookmark;
import com.obbevio.view.widgets.viewholder.CardItemHolder;
import com.obbevio.view.widgets.viewholder.FakeCheckableHolder;

import rx.functions.Action1;

class CardItemSubscriber implements Action1<CardBookmark> {

  final DiscountsFiltersFragment fragment;

  CardItemSubscriber(DiscountsFiltersFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void call(CardBookmark cardBookmark) {
    final FakeCheckableHolder<CardBookmark> holder = new FakeCheckableHolder<>(
        CardItemHolder.create(fragment.listCards), fragment.listCards);
    holder.bind(cardBookmark);
    fragment.listCards.addView(holder.itemView);
    // The initial state comes from checkedCards, which loadCards fills from the saved preferences
    // before subscribing.
    holder.setChecked(fragment.checkedCards.contains(cardBookmark));
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        CardBookmark cardBookmark = holder.mItem;
        // Read the old state first; every step below works from this value, not from the holder's
        // state after the flip.
        boolean isBookmarked = holder.isChecked;
        //Update CardBookmark object with the new card status
        cardBookmark.setBookmarked(!isBookmarked);
        //Update object in memory
        if (holder.isChecked) {
          fragment.checkedCards.remove(cardBookmark);
        } else {
          fragment.checkedCards.add(cardBookmark);
        }
        //Save the new card after checkbox was selected/deselected (to persist it)
        fragment.settingsService.setPreferredCards(fragment.checkedCards);
        // The holder is flipped only after the branch above has read holder.isChecked; flipping
        // earlier would invert the add/remove choice.
        holder.setChecked(!isBookmarked);
      }
    });
  }
}
