/*
 * Declares one callback, onBookmarkChanged, with no arguments or result.
 */
package com.obbevio.fragment.cards;

public interface OnBookmarksChangedListener {
	public void onBookmarkChanged();
}
