/*
 * Host callback that MyCardsFragment and UpdateCardsFragment call when the saved cards change.
 */
package com.obbevio.fragment.cards;

public interface OnCardsUpdatedListener {
	public void onCardsUpdated();
}
