/*
 * Card bookmark contract: read saved bookmarks, derive bookmarks from CardBrand lists, list cards
 * in groups, and replace the preferred set.
 */
package com.obbevio.service.interfaces;

import com.obbevio.model.CardBookmark;
import com.obbevio.model.CardBrand;
import com.obbevio.model.CardGroup;

import java.util.List;

public interface CardService {

    List<CardBookmark> getCardBookmarks();

    List<CardBookmark> extractCardBookmarks(List<CardBrand> cardbrands);

    List<CardGroup> getGroupedCards();

    void updatePreferredCards(List<CardBookmark> preferredCards);
}
