/*
 * Wraps the list of card bookmarks to save. The list is stored by reference and may be null.
 */
package com.obbevio.model.request_params;

import com.obbevio.model.CardBookmark;

import java.util.List;

public class SaveUserCardsRequest {

	private List<CardBookmark> cards;

	public SaveUserCardsRequest(List<CardBookmark> cardBookmarks) {
		this.cards = cardBookmarks;
	}

	public List<CardBookmark> getCards() {
		return cards;
	}

	public void setCards(List<CardBookmark> cards) {
		this.cards = cards;
	}
}
