// Stand-in for com.roughike.bottombar (BottomBar): the real library is not served here; only the
// members the app calls.
package com.roughike.bottombar;

/**
 * Told when a tab of a {@link BottomBar} is tapped: onTabSelected when it was not the selected
 * one, onTabReSelected when it already was.
 */
public interface OnTabClickListener {
    void onTabSelected(int position);

    void onTabReSelected(int position);
}
