/*
 * Pager adapter that gives each category a page showing a DealsListFragment, titled with the
 * category name. As a FragmentPagerAdapter it keeps created fragments in the FragmentManager,
 * keyed by getItemId, which is the category id. setData replaces the whole list and notifies the
 * pager.
 */
package com.obbevio.fragment.discounts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obbevio.fragment.deals.DealsListFragment;
import com.obbevio.model.Category;

import java.util.LinkedList;
import java.util.List;

public class DealsCategoriesPagerAdapter extends FragmentPagerAdapter {

    private final List<CategoryPage> mItems = new LinkedList<>();

    public DealsCategoriesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public long getItemId(int position) {
        // No position check is done here. Two pages whose categories share an id would map to the
        // same kept fragment.
        return mItems.get(position).getItemId();
    }

    @Override
    public Fragment getItem(int position) {
        return validPosition(position) ? mItems.get(position).getItem() : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return validPosition(position) ? mItems.get(position).getPageTitle(position) : "Page " + position;
    }

    /**
     * This checks only that the list is not empty and the position is not negative; the upper
     * bound comes from getCount.
     */
    private boolean validPosition(int position) {
        return mItems.size() > 0 && position >= 0;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages after setData.
        return POSITION_NONE;
    }

    /**
     * A null list leaves the adapter empty rather than failing.
     */
    public void setData(List<CategoryPage> data) {
        mItems.clear();
        if (data != null) {
            mItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    public static class CategoryPage {
        private final Category mCategory;

        public CategoryPage(Category category) {
            this.mCategory = category;
        }

        public Fragment getItem() {
            return DealsListFragment.newInstance(mCategory);
        }

        public long getItemId() {
            return mCategory.getId();
        }

        public CharSequence getPageTitle(int position) {
            return mCategory.getName();
        }
    }
}
