// Stand-in for com.roughike.bottombar (BottomBar): the real library is not served here; only the
// members the app calls.
package com.roughike.bottombar;

/**
 * One tab of a {@link BottomBar}: an icon drawable resource and a title.
 */
public class BottomBarTab {
    final int mIconResource;
    final String mTitle;

    public BottomBarTab(int iconResource, String title) {
        mIconResource = iconResource;
        mTitle = title;
    }
}
