/*
 * Callback that reports a category checkbox toggle.
 */
package com.obbevio.fragment.filters;

public interface OnBookmarkListener {

    void onBookmark(Object parentObj, Object object, boolean bookmarked);
}
