/*
 * Describes one pager tab: a stable item id, its title for a position, and its fragment.
 */
package com.obbevio.view.interfaces;

import android.support.v4.app.Fragment;

public interface TabbedFragmentPagerItem {
    long getItemId();

    CharSequence getPageTitle(int position);

    Fragment getItem();
}
