/*
 * Shows the category list as a two-column grid and, on a tap, records the click and starts that
 * category's discounts screen. newInstance copies the list into the fragment arguments, and
 * onCreate injects the services and reads the list back. The adapter built in onCreateView reads
 * that same list by position. A page-shown event is sent once the page is both resumed and marked
 * visible, whichever of the two happens last.
 */
package com.obbevio.fragment.discounts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.discount.CategoryDiscountsActivity;
import com.obbevio.model.Category;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.view.widgets.viewholder.CategoryItemHolder;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The "TODOS" tab: a grid of every category. Tapping one opens its discounts.
 */
public class CategoryHomeFragment extends Fragment {
    /**
     * Argument key under which newInstance stores the list and onCreate reads it back.
     */
    private static final String CATEGORIES = "categories";

    @Inject
    SettingsService mSettingService;
    @Inject
    AnalyticsService mAnalyticsService;

    /**
     * Filled in onCreate from the arguments; newInstance always stores a list, so the adapter
     * never sees null from that path.
     */
    private List<Category> mCategories;

    /**
     * Categories are null until the app-data sync has stored them (a new guest); the grid is
     * empty then, and DiscountsFragment rebuilds the pages once they arrive.
     */
    public static Fragment newInstance(List<Category> categories) {
        CategoryHomeFragment fragment = new CategoryHomeFragment();
        Bundle args = new Bundle();
        // An ArrayList copy is stored because the Bundle needs a Serializable value. A null input
        // becomes an empty list, so getItemCount returns 0 and the grid is simply empty.
        args.putSerializable(CATEGORIES, categories != null ? new ArrayList<>(categories) : new ArrayList<Category>());
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObbeVioApplication.getAppComponent().inject(this);
        // The cast from the Bundle is unchecked, which is why the method suppresses that warning.
        mCategories = (List<Category>) getArguments().getSerializable(CATEGORIES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_home, container, false);
        RecyclerView categoriesGrid = (RecyclerView) view.findViewById(R.id.categories_grid);
        // Two columns: with five categories the rows hold items 0-1, 2-3, and item 4 alone.
        categoriesGrid.setLayoutManager(new GridLayoutManager(getContext(), 2));
        categoriesGrid.setAdapter(new RecyclerView.Adapter<CategoryItemHolder>() {
            @Override
            public CategoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final CategoryItemHolder holder = CategoryItemHolder.create(parent);
                // The listener is set once per holder and reads holder.mItem only when tapped, so
                // a recycled holder opens whatever category it carries at that moment.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCategory(holder.mItem);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(CategoryItemHolder holder, int position) {
                holder.bind(mCategories.get(position));
            }

            @Override
            public int getItemCount() {
                return mCategories.size();
            }
        });
        return view;
    }

    private void openCategory(Category category) {
        mAnalyticsService.trackCategoryClicked(category);
        // getIntent also stores the category as the preferred one.
        startActivity(CategoryDiscountsActivity.getIntent(getContext(), category, mSettingService));
    }

    /**
     * The pager marks the page on screen as visible; the other tabs are tracked by DiscountsFragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both checks are needed. A swipe to this page while it is resumed is caught here; a
        // return to the screen with this page already visible is caught by onResume instead.
        if (isVisibleToUser && isResumed()) {
            mAnalyticsService.trackAllDiscountsResumed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            mAnalyticsService.trackAllDiscountsResumed();
        }
    }
}
