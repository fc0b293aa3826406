/*
 * Shows one discount category as a tabbed pager under a search box with live suggestions. onCreate
 * injects the data and analytics services; onCreateView binds the views, builds the pager from the
 * category stored in the arguments, and wires up the search box. Each text change is pushed into a
 * subject, whose debounced stream fetches suggestions and shows them. Picking a suggestion or
 * submitting a query fills the shared search parameters and opens the search results screen.
 * onDestroyView cancels the suggestion stream.
 */
package com.obbevio.fragment.discounts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.SortPickerActivity;
import com.obbevio.activity.search_results.SearchResultsActivity;
import com.obbevio.model.Category;
import com.obbevio.model.SearchSuggestion;
import com.obbevio.model.Suggestion;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.model.response.SuggestionResults;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.view.interfaces.TabbedFragmentPagerItem;
import com.obbevio.view.widgets.LandingSearchView;
import com.obbevio.view.widgets.MDPagerSlidingTabStrip;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import org.parceler.Parcels;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class CategoryTabbedFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the wrapped category and getCategory reads it
     * back.
     */
    private static final String CATEGORY = "CATEGORY";
    @Inject
    @Named("data_service_v2")
    DataRetroService mDataRetroService;
    @Inject
    AnalyticsService mAnalyticsService;
    @Bind(R.id.categories_pager)
    ViewPager viewPager;
    @Bind(R.id.categories_tabs)
    MDPagerSlidingTabStrip pagerTabs;
    @Bind(R.id.rightActionIcon)
    ImageView rightActionIcon;
    @Bind(R.id.floating_search_view)
    LandingSearchView floatingSearchView;
    private Category mCategory;
    /**
     * Receives every text change from the search box. It is created once per fragment instance, so
     * a recreated view subscribes again to the same subject.
     */
    private PublishSubject<String> mQueryPublisher = PublishSubject.create();
    private Subscription mSuggestionSubscription;
    /**
     * Holds the last debounced query. It is written on the debounce thread and read in the
     * response filter, which uses it to drop results for older queries.
     */
    private volatile String mLatestQuery;
    /**
     * True while the search box has focus, as set by the focus listener.
     */
    private boolean mIsSearching;
    /**
     * One object reused by every search; each search method clears it first, so no tag, brand or
     * query from an earlier search carries over.
     */
    private final SearchParameters mSearchParameters = new SearchParameters();

    /**
     * Wraps the category with Parceler so that getCategory can unwrap it later, including after
     * the fragment is recreated from its arguments.
     */
    public static CategoryTabbedFragment newInstance(Category category) {
        CategoryTabbedFragment fragment = new CategoryTabbedFragment();
        Bundle args = new Bundle();
        args.putParcelable(CATEGORY, Parcels.wrap(category));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView builds the suggestion stream that uses
        // mDataRetroService.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabbed_category, container, false);
        //Bind views
        ButterKnife.bind(this, view);
        // Both setup methods use the bound views, so they must run after ButterKnife.bind.
        setUpPager();
        setUpSearchView();
        rightActionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(SortPickerActivity.getIntent(getContext()));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a pending debounce or request from updating the views after they are
        // gone. Setting the field to null makes a repeated call do nothing.
        if (mSuggestionSubscription != null) {
            mSuggestionSubscription.unsubscribe();
            mSuggestionSubscription = null;
        }
        super.onDestroyView();
    }

    /**
     * The pager always holds one CategoryPage for the category. An ExtraPage is added when
     * isHaveTab is true, built from the category's tab title, endpoint and the category itself,
     * giving 1 or 2 pages.
     */
    protected void setUpPager() {
        final List<TabbedFragmentPagerItem> items = new LinkedList<>();
        Category category = getCategory();
        items.add(new DiscountCategoriesPagerAdapter.CategoryPage(category));
        if (category.isHaveTab()) {
            Category.ExtraCategoryTab extraTab = new Category.ExtraCategoryTab();
            extraTab.setName(category.getTabTitle());
            extraTab.setUrl(category.getTabEndpoint());
            extraTab.setCategory(category);
            items.add(new DiscountCategoriesPagerAdapter.ExtraPage(extraTab));
        }
        final DiscountCategoriesPagerAdapter pagerAdapter = new DiscountCategoriesPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is attached before the data is set, so the notifyDataSetChanged call at
        // the end is what makes the strip show the page titles.
        pagerTabs.setViewPager(viewPager);
        pagerAdapter.setData(items);
        // Setting the offscreen limit to the page count keeps every page fragment loaded; with an
        // extra tab the limit is 2.
        viewPager.setOffscreenPageLimit(items.size());
        pagerTabs.notifyDataSetChanged();
    }

    protected void setUpSearchView() {
        floatingSearchView.setOnHomeActionClickListener(new LandingSearchView.OnHomeActionClickListener() {
            @Override
            public void onHomeClicked() {
                getActivity().finish();
            }
        });
        //Handle the queryEvent
        floatingSearchView.setOnQueryChangeListener(new LandingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                mQueryPublisher.onNext(newQuery);
            }
        });
        // Bursts of typing collapse into their last value after 500 ms of quiet, so quickly typing
        // "s", "sh", "sho" sends only "sho" down the stream.
        mSuggestionSubscription = mQueryPublisher.debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // The latest query is recorded even for short values, so deleting back
                        // below 3 characters also makes any pending result for a longer query
                        // stale.
                        mLatestQuery = s;
                        if (s.length() < 3) {
                            // This callback runs off the main thread, so view changes are posted
                            // to the UI thread. A query of 0 to 2 characters clears the list and
                            // goes no further.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    floatingSearchView.clearSuggestions();
                                    floatingSearchView.hideProgress();
                                }
                            });
                            return false;
                        }
                        return true;
                    }
                })
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                floatingSearchView.showProgress();

                            }
                        });
                    }
                })
                .switchMap(new Func1<String, Observable<SuggestionResults>>() {
                    @Override
                    public Observable<SuggestionResults> call(final String s) {
                        return mDataRetroService.getSuggestions(s)
                                .onErrorReturn(new Func1<Throwable, SuggestionResults>() {
                                    @Override
                                    public SuggestionResults call(Throwable throwable) {
                                        throwable.printStackTrace();
                                        return new SuggestionResults();
                                    }
                                })
                                .filter(new Func1<SuggestionResults, Boolean>() {
                                    @Override
                                    public Boolean call(SuggestionResults results) {
                                        // A result is shown only if its query is still the latest
                                        // one. For example, if "shoe" is in flight and the user
                                        // settles on "shoes", the late "shoe" result is dropped.
                                        return s.equals(mLatestQuery);
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SuggestionResults>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Reaching onError ends this subscription, so no more suggestions arrive until
                    // the view is rebuilt.
                    @Override
                    public void onError(Throwable throwable) {
                        try {
                            throwable.printStackTrace();
                        } catch (Exception e) {
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }

                    @Override
                    public void onNext(SuggestionResults s) {
                        // Tags are listed before brands and null lists are skipped, so an empty
                        // result, such as one from a failed request, clears the dropdown.
                        List<SearchSuggestion> searchSuggestions = new ArrayList<>();
                        if (s.getTags() != null) {
                            searchSuggestions.addAll(s.getTags());
                        }
                        if (s.getBrands() != null) {
                            searchSuggestions.addAll(s.getBrands());
                        }
                        floatingSearchView.swapSuggestions(searchSuggestions);
                        Log.d(ObbeVioApplication.TAG, "Query received: " + s);
                        floatingSearchView.hideProgress();
                    }
                });
        //Handle the suggestions clicked from the dropdown
        floatingSearchView.setOnSearchListener(new LandingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // Only Suggestion entries start a search. Model "tag" searches by tag id; any
                // other model value searches by brand id.
                if (searchSuggestion instanceof Suggestion) {
                    //If it is a tag search by tag, otherwise search by brand
                    if (((Suggestion) searchSuggestion).getModel().equals("tag")) {
                        searchByTag(((Suggestion) searchSuggestion).getId());
                    } else {
                        searchByBrand(((Suggestion) searchSuggestion).getId());
                    }
                }
            }

            @Override
            public void onSearchAction(String query) {
                onSearchString(query);
            }
        });
        floatingSearchView.setOnFocusChangeListener(new LandingSearchView.OnFocusChangeListener() {
            @Override
            @DebugLog
            public void onFocus() {
                mIsSearching = true;
            }

            @Override
            @DebugLog
            public void onFocusCleared() {
                mIsSearching = false;
            }
        });
    }

    /**
     * Clears the shared parameters, searches for a one-element tag list, records the click and
     * opens the results screen.
     */
    private void searchByTag(long id) {
        mSearchParameters.clear();
        mSearchParameters.setTags(Collections.singletonList(id));
        mAnalyticsService.trackTagClicked(id);
        Intent intent = SearchResultsActivity.getIntent(getContext(), mSearchParameters);
        startActivity(intent);
    }

    /**
     * Same sequence as searchByTag, but the single id goes into the brand filter.
     */
    private void searchByBrand(long id) {
        mSearchParameters.clear();
        mSearchParameters.setBrandId(id);
        mAnalyticsService.trackBrandClicked(id);
        Intent intent = SearchResultsActivity.getIntent(getContext(), mSearchParameters);
        startActivity(intent);
    }

    /**
     * Free-text search from the keyboard action. The query is sent to analytics with a null second
     * argument.
     */
    public void onSearchString(String queryString) {
        mSearchParameters.clear();
        mSearchParameters.setQueryString(queryString);
        mAnalyticsService.trackSearchWithQuery(queryString, null);

        Intent intent = SearchResultsActivity.getIntent(getContext(), mSearchParameters);
        startActivity(intent);
    }

    /**
     * The category is unwrapped from the arguments on first use and then cached; this expects the
     * fragment to have been created through newInstance.
     */
    public Category getCategory() {
        if (mCategory == null) {
            mCategory = Parcels.unwrap(getArguments().getParcelable(CATEGORY));
        }
        return mCategory;
    }
}
