/*
 * Pager adapter for discount tabs, built from a list of TabbedFragmentPagerItem entries; each
 * entry supplies its page fragment, id and title. As a FragmentStatePagerAdapter it destroys
 * fragments that leave the pager, keeps their saved state, and calls getItem for a new fragment
 * whenever a page is needed again. setData swaps the whole list and notifies the pager. The nested
 * classes provide today, all-categories, highlights, extra-tab and single-category entries.
 */
package com.obbevio.fragment.discounts;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obbevio.R;
import com.obbevio.discountlist.DiscountForYouFragment;
import com.obbevio.discountlist.DiscountPerCategoryFragment;
import com.obbevio.discountlist.DiscountTodaysFragment;
import com.obbevio.model.Category;
import com.obbevio.view.interfaces.TabbedFragmentPagerItem;

import java.util.LinkedList;
import java.util.List;

public class DiscountCategoriesPagerAdapter extends FragmentStatePagerAdapter {

    private final List<TabbedFragmentPagerItem> mItems = new LinkedList<>();

    public DiscountCategoriesPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment through the entry; positions that fail the check give
        // null.
        return validPosition(position) ? mItems.get(position).getItem() : null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return validPosition(position) ? mItems.get(position).getPageTitle(position) : "Page " + position;
    }

    /**
     * This rejects only an empty list or a negative position; positions at or past getCount are
     * not checked here.
     */
    private boolean validPosition(int position) {
        return mItems.size() > 0 && position >= 0;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    /**
     * setData replaces every page, so the pages on screen are rebuilt from the new items (for
     * example the "TODOS" grid once the categories have been synced).
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * A null list empties the adapter. Together with POSITION_NONE, every visible page is rebuilt
     * from the new entries.
     */
    public void setData(List<TabbedFragmentPagerItem> data) {
        this.mItems.clear();
        if (data != null) {
            this.mItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Today tab, whose title comes from a string resource looked up through the stored context.
     */
    public static class TodayPage implements TabbedFragmentPagerItem {

        private final Context mContext;

        public TodayPage(Context context) {
            this.mContext = context;
        }

        @Override
        public Fragment getItem() {
            return DiscountTodaysFragment.newInstance();
        }

        @Override
        public long getItemId() {
            // FragmentStatePagerAdapter tracks pages by position rather than by item id, so this
            // shared constant does not decide which fragment is shown.
            return Long.MIN_VALUE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getString(R.string.today);
        }
    }

    /**
     * "All" tab, which passes its category list to CategoryHomeFragment each time a page is
     * created.
     */
    public static class AllPage implements TabbedFragmentPagerItem {

        private final Context mContext;
        private final List<Category> mCategories;

        public AllPage(Context context, List<Category> categories) {
            this.mContext = context;
            this.mCategories = categories;
        }

        @Override
        public Fragment getItem() {
            return CategoryHomeFragment.newInstance(mCategories);
        }

        @Override
        public long getItemId() {
            return Long.MIN_VALUE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This title is a fixed literal rather than a resource, so it does not change with the
            // device language.
            return "TODOS";
        }
    }

    /**
     * Highlights tab: builds a DiscountForYouFragment that takes no arguments, titled from a
     * string resource.
     */
    public static class HighlightsPage implements TabbedFragmentPagerItem {

        private final Context mContext;
        private final List<Category> mCategories;

        public HighlightsPage(Context context, List<Category> data) {
            this.mContext = context;
            this.mCategories = data;
        }

        @Override
        public Fragment getItem() {
            return DiscountForYouFragment.newInstance();
        }

        @Override
        public long getItemId() {
            return Long.MIN_VALUE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getString(R.string.highlights);
        }
    }

    /**
     * Tab built from an extra category tab: the page shows the tab's category, titled with the
     * tab's own name.
     */
    public static class ExtraPage implements TabbedFragmentPagerItem {

        private final Category.ExtraCategoryTab extraTab;

        public ExtraPage(Category.ExtraCategoryTab extraTab) {
            this.extraTab = extraTab;
        }

        @Override
        public Fragment getItem() {
            return DiscountPerCategoryFragment.newInstance(extraTab.getCategory());
        }

        @Override
        public long getItemId() {
            return Long.MIN_VALUE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return extraTab.getName();
        }
    }

    /**
     * Single-category tab whose id and title come from the category; it is the page
     * CategoryTabbedFragment always adds first.
     */
    public static class CategoryPage implements TabbedFragmentPagerItem {
        private final Category mCategory;

        public CategoryPage(Category category) {
            this.mCategory = category;
        }


        @Override
        public Fragment getItem() {
            return DiscountPerCategoryFragment.newInstance(mCategory);
        }

        @Override
        public long getItemId() {
            return mCategory.getId();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCategory.getName();
        }
    }
}
