/*
 * Runs the discounts screen: a three-page category pager with tabs, a floating search box with
 * live suggestions, a filter button, a feedback link and a connectivity banner. onCreateView binds
 * the views and builds the RxJava suggestion pipeline. onViewCreated attaches the pager, restores
 * the saved page and search state, and starts a loader. The loader's category list is turned into
 * pages by onLoadFinished. mPosition and mIsSearching are shared by the page, focus and
 * state-saving callbacks, and together they decide whether the filter button shows. While resumed,
 * a receiver reloads categories on one broadcast and updates the banner when connectivity changes.
 */
package com.obbevio.fragment.discounts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mixpanel.android.mpmetrics.Tweak;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.activity.discount.FilterActivity;
import com.obbevio.activity.search_results.SearchResultsActivity;
import com.obbevio.model.Category;
import com.obbevio.model.SearchSuggestion;
import com.obbevio.model.Suggestion;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.model.response.SuggestionResults;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CategoryService;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.utils.Utils;
import com.obbevio.view.interfaces.TabbedFragmentPagerItem;
import com.obbevio.view.widgets.LandingSearchView;
import com.obbevio.view.widgets.MDPagerSlidingTabStrip;
import com.obbevio.view.widgets.search_view.SearchView;

import hugo.weaving.DebugLog;

import io.smooch.ui.ConversationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class DiscountsFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Category>>, ViewPager.OnPageChangeListener, SearchView.OnSearchListener {

    @Bind(R.id.root_flipper)
    ViewFlipper mViewFlipper;
    @Bind(R.id.categories_pager)
    ViewPager viewPager;
    @Bind(R.id.categories_tabs)
    MDPagerSlidingTabStrip pagerTabs;
    @Bind(R.id.fabDiscountFilter)
    FloatingActionButton fabDiscountFilter;
    @Bind(R.id.floating_search_view)
    LandingSearchView floatingSearchView;
    @Bind(R.id.textFeedback)
    TextView textFeedback;
    @Bind(R.id.banner_connectivity)
    View mConnectivityView;
    @Inject
    AnalyticsService mAnalyticsService;
    @Inject
    CategoryService categoryService;
    @Inject
    SettingsService mSettingsService;
    @Inject
    @Named("data_service_v2")
    DataRetroService mDataRetroService;
    private DiscountCategoriesPagerAdapter pagerAdapter;
    /**
     * Every text change in the search box is pushed here. The subscription built in
     * setUpSearchView reads it only after 500 ms without a new change.
     */
    private PublishSubject<String> mQueryPublisher = PublishSubject.create();
    private Subscription mQuerySubscription;
    /**
     * Holds the latest debounced query. It is written in the filter step and compared in
     * switchMap, so results for any older query are dropped. It is volatile because the pipeline's
     * steps and the UI may touch it from different threads.
     */
    private volatile String mLatestQuery;
    /**
     * Boolean tweak that defaults to false. It is read in onLoadFinished to decide whether the
     * Today page comes before Highlights.
     */
    private Tweak<Boolean> tweak = MixpanelAPI.booleanTweak("Today First", false);

    /**
     * One instance is reused by every search launch. Each launcher clears it first, so no tag,
     * brand or query from an earlier search carries over.
     */
    private final SearchParameters mSearchParameters = new SearchParameters();
    private LocationAwareActivity mLocationAwareActivity;
    private DrawerLayout mDrawerLayout;
    /**
     * Index of the selected page. It is restored from saved state and updated by onPageSelected.
     * Pages 0 and 1 may show the filter button; page 2 never does.
     */
    private int mPosition = 0;

    /**
     * True while the search box has focus. It is saved and restored so that focus and the hidden
     * filter button survive recreation.
     */
    private boolean mIsSearching = false;

    /**
     * True when Today is page 0 and Highlights is page 1. It is set each time pages are built, and
     * onPageSelected uses it to pick the analytics event.
     */
    private boolean mTodayFirst = false;

    public static DiscountsFragment newInstance() {
        return new DiscountsFragment();
    }

    /**
     * Injection must happen here, because onCreateView uses the analytics service right away and
     * setUpSearchView's pipeline uses the data service.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObbeVioApplication.getAppComponent().inject(this);
    }

    /**
     * A host that is not a LocationAwareActivity fails immediately. The searches and pages built
     * here use it for the location and as the context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof LocationAwareActivity) {
            mLocationAwareActivity = (LocationAwareActivity) activity;
        } else {
            throw new AssertionError("Activity should extend LocationAwareActivity");
        }
    }

    /**
     * The same receiver is registered for both actions with both the local and the system
     * broadcaster, and onPause removes it from both. The filter icon (filled when the critical
     * filter is on, outline otherwise) and the banner are refreshed on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Context context = getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obbevio.intent.action.CRUCIAL_REQUESTS_REACHED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);
        getActivity().registerReceiver(mReceiver, intentFilter);

        fabDiscountFilter.setImageResource(mSettingsService.isCriticalFilterEnabled() ? R.drawable.ic_filter_white_24dp : R.drawable.ic_filter_outline_white_24dp);
        mConnectivityView.setVisibility(Utils.hasInternet(context) ? View.GONE : View.VISIBLE);
    }

    /**
     * Unregisters from both broadcasters, pairing each registration made in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver);
        activity.unregisterReceiver(mReceiver);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mDrawerLayout != null && !mDrawerLayout.isDrawerOpen(Gravity.LEFT) && !mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * ButterKnife.bind has to come first, because the listeners and setUpSearchView below read the
     * bound fields. Each view creation is recorded as a highlights view in analytics.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discounts, container, false);
        ButterKnife.bind(this, view);
        mAnalyticsService.trackHighlightDiscountsResumed();
        fabDiscountFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilters();
            }
        });

        setUpSearchView();

        textFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConversationActivity.show(getActivity());
            }
        });

        return view;
    }

    /**
     * Wires up the search box. The left menu opens the drawer, text changes feed the suggestion
     * pipeline, tapping a suggestion or submitting starts a search, and focus changes toggle the
     * filter button. The stored subscription is ended in onDestroyView.
     */
    protected void setUpSearchView() {
        floatingSearchView.setOnLeftMenuClickListener(new LandingSearchView.OnLeftMenuClickListener() {

            @Override
            public void onMenuOpened() {
                // mDrawerLayout is only looked up in onViewCreated and may be absent, so without
                // it the tap does nothing.
                if (mDrawerLayout != null)
                    mDrawerLayout.openDrawer(Gravity.LEFT);
            }

            @Override
            public void onMenuClosed() {


            }
        });

        floatingSearchView.setOnQueryChangeListener(new LandingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, final String newQuery) {
                mQueryPublisher.onNext(newQuery);
            }
        });

        // Queries shorter than 3 characters clear the suggestions instead of hitting the API
        mQuerySubscription = mQueryPublisher.debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // The query is recorded before the length check, so a short query also
                        // invalidates pending results for an older one. Example: typing "shoe" and
                        // then deleting to "sh" sets mLatestQuery to "sh", so a late "shoe"
                        // response fails the equality check in switchMap.
                        mLatestQuery = s;
                        if (s.length() < 3) {
                            // This step runs after debounce, off the main thread, so view changes
                            // are posted to the UI thread.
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
                        // The progress indicator appears only for queries of 3 or more characters
                        // that will reach the API.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                floatingSearchView.showProgress();
                            }
                        });
                    }
                })
                .switchMap(new Func1<String, Observable<SuggestionResults>>() {
                    // switchMap drops the previous request's output as soon as a newer query
                    // arrives.
                    @Override
                    public Observable<SuggestionResults> call(final String s) {
                        // A failed request is turned into an empty result, so an error never
                        // terminates the stream and later queries still get suggestions.
                        return mDataRetroService.getSuggestions(s).onErrorReturn(new Func1<Throwable, SuggestionResults>() {
                            @Override
                            public SuggestionResults call(Throwable throwable) {
                                throwable.printStackTrace();
                                return new SuggestionResults();
                            }
                        }).filter(new Func1<SuggestionResults, Boolean>() {
                            @Override
                            public Boolean call(SuggestionResults results) {
                                // A result is passed on only if its query is still the latest one
                                // recorded.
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

                    @Override
                    public void onError(Throwable throwable) {
                        try {
                            throwable.printStackTrace();
                        } catch (Exception e) {
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }

                    }

                    // observeOn delivers results on the main thread, so this can update the search
                    // box directly.
                    @Override
                    public void onNext(SuggestionResults suggestionResults) {

                        // Tags come first, then brands. A null list from either source is skipped
                        // rather than added.
                        List<SearchSuggestion> searchSuggestions = new ArrayList<SearchSuggestion>();
                        if (suggestionResults.getTags() != null)
                            searchSuggestions.addAll(suggestionResults.getTags());
                        if (suggestionResults.getBrands() != null)
                            searchSuggestions.addAll(suggestionResults.getBrands());

                        floatingSearchView.swapSuggestions(searchSuggestions);

                        Log.d(ObbeVioApplication.TAG, "Query received: " + suggestionResults);
                        floatingSearchView.hideProgress();

                    }
                });


        // Taps on suggestions that are not Suggestion objects are ignored. A Suggestion whose
        // model is "tag" searches by tag id, and any other model searches by brand id.
        floatingSearchView.setOnSearchListener(new LandingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                if (searchSuggestion instanceof Suggestion) {
                    if (((Suggestion) searchSuggestion).getModel().equals("tag"))
                        searchByTag(((Suggestion) searchSuggestion).getId());
                    else
                        searchByBrand(((Suggestion) searchSuggestion).getId());
                }
            }

            @Override
            public void onSearchAction(String currentQuery) {
                onSearchString(currentQuery);
            }
        });

        // Gaining focus hides the filter button on every page. Clearing focus shows it again only
        // on pages 0 and 1, which matches the rule in onPageSelected.
        floatingSearchView.setOnFocusChangeListener(new LandingSearchView.OnFocusChangeListener() {
            @Override
            @DebugLog
            public void onFocus() {
                Log.d(ObbeVioApplication.TAG, "position=" + mPosition);
                fabDiscountFilter.setVisibility(View.GONE);
                mIsSearching = true;
            }

            @Override
            @DebugLog
            public void onFocusCleared() {
                if (mPosition == 1 || mPosition == 0) {
                    fabDiscountFilter.setVisibility(View.VISIBLE);
                }
                mIsSearching = false;
            }
        });
    }

    /**
     * Replaces all search parameters with a single tag id, records the click, and opens the
     * results screen with those parameters.
     */
    private void searchByTag(long tagId) {
        mSearchParameters.clear();
        mSearchParameters.setTags(Collections.singletonList(tagId));
        mAnalyticsService.trackTagClicked(tagId);
        Intent intent = SearchResultsActivity.getIntent(mLocationAwareActivity, mSearchParameters);
        startActivity(intent);
    }

    /**
     * Same flow as searchByTag, but with only a brand id set.
     */
    private void searchByBrand(long brandId) {
        mSearchParameters.clear();
        mSearchParameters.setBrandId(brandId);
        mAnalyticsService.trackBrandClicked(brandId);
        Intent intent = SearchResultsActivity.getIntent(mLocationAwareActivity, mSearchParameters);
        startActivity(intent);
    }

    /**
     * The pager is attached before the loader starts, so onLoadFinished can fill the adapter and
     * jump to the restored page.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

        // The child fragment manager makes the pager's pages belong to this fragment rather than
        // to the activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        pagerAdapter = new DiscountCategoriesPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        pagerTabs.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        // The keys match those written in onSaveInstanceState. With no saved state, page 0 and not
        // searching are kept.
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt("position", 0);
            mIsSearching = savedInstanceState.getBoolean("isSearching", false);
        }

        // The button is set directly from the restored state here, applying the same rule
        // onPageSelected and the focus listener use.
        if (mPosition == 2 || mIsSearching) {
            fabDiscountFilter.setVisibility(View.GONE);
        }

        if (mIsSearching) {
            floatingSearchView.setSearchFocused(true);
        }

        // Loader id 0 is the same id the receiver restarts when a reload is broadcast.
        getLoaderManager().initLoader(0, null, this);

    }

    /**
     * loadCategories runs on the loader's background thread. forceLoad starts that work right
     * away.
     */
    @Override
    public Loader<List<Category>> onCreateLoader(int id, Bundle args) {
        Loader<List<Category>> loader = new AsyncTaskLoader<List<Category>>(getActivity()) {
            @Override
            public List<Category> loadInBackground() {
                return categoryService.loadCategories();
            }
        };
        loader.forceLoad();
        return loader;
    }

    /**
     * Always builds three pages: Highlights then Today, or Today then Highlights when the tweak is
     * on, followed by All.
     */
    @Override
    public void onLoadFinished(Loader<List<Category>> loader, List<Category> categories) {

        List<TabbedFragmentPagerItem> pagerItems = new LinkedList<>();

        // The tweak is read on every load, so a reload can change the tab order.
        mTodayFirst = tweak.get();
        if (!mTodayFirst) {
            pagerItems.add(new DiscountCategoriesPagerAdapter.HighlightsPage(mLocationAwareActivity, categories));
            pagerItems.add(new DiscountCategoriesPagerAdapter.TodayPage(mLocationAwareActivity));
        } else {
            pagerItems.add(new DiscountCategoriesPagerAdapter.TodayPage(mLocationAwareActivity));
            pagerItems.add(new DiscountCategoriesPagerAdapter.HighlightsPage(mLocationAwareActivity, categories));
        }

        pagerItems.add(new DiscountCategoriesPagerAdapter.AllPage(mLocationAwareActivity, categories));

        pagerAdapter.setData(pagerItems);
        // An offscreen limit equal to the page count keeps all three pages alive while swiping.
        viewPager.setOffscreenPageLimit(pagerItems.size());
        pagerTabs.notifyDataSetChanged();
        viewPager.setCurrentItem(mPosition, false);
        // Reapplies the saved page without animation, then switches the flipper to its second
        // child.
        mViewFlipper.setDisplayedChild(1);
    }

    @Override
    public void onLoaderReset(Loader<List<Category>> loader) {

    }

    /**
     * Saves the pager's current item and the searching flag under the keys onViewCreated reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", viewPager.getCurrentItem());
        outState.putBoolean("isSearching", mIsSearching);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    @DebugLog
    public void onPageSelected(int position) {
        // While searching, the button stays hidden on every page. Analytics are sent only for
        // pages 0 and 1.
        if (position == 0 || position == 1) {
            fabDiscountFilter.setVisibility(mIsSearching ? View.GONE : View.VISIBLE);
            // Example: with Today first, page 0 records a Today view and page 1 a Highlights view;
            // otherwise page 1 records Today and page 0 Highlights.
            if (position == (mTodayFirst ? 0 : 1)) {
                mAnalyticsService.trackTodaysDiscountsResumed();
            } else {
                mAnalyticsService.trackHighlightDiscountsResumed();
            }
        } else {
            fabDiscountFilter.setVisibility(View.GONE);
        }
        // Stored for every page, including 2, so that clearing focus knows whether to show the
        // button again.
        mPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves both the SearchView listener and the search box's submit action. It replaces all
     * parameters with the query and records the search together with the host's location, if there
     * is one.
     */
    @Override
    public void onSearchString(String queryString) {
        mSearchParameters.clear();
        mSearchParameters.setQueryString(queryString);
        mAnalyticsService.trackSearchWithQuery(queryString, mLocationAwareActivity.getLocationIfAny());
        Intent intent = SearchResultsActivity.getIntent(mLocationAwareActivity, mSearchParameters);
        startActivity(intent);
    }

    /**
     * Ending the subscription before unbinding stops late suggestions from reaching fields that
     * unbind sets to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mQuerySubscription.unsubscribe();
        ButterKnife.unbind(this);
    }

    /**
     * Posts the launch of the filter screen to the UI thread, so it can also be called from off
     * that thread.
     */
    public void openFilters() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getActivity().startActivity(new Intent(getActivity(), FilterActivity.class));
            }
        });
    }

    /**
     * The reload broadcast restarts loader 0, which reloads the categories and rebuilds all pages.
     * A connectivity change shows the banner when there is no internet and hides it otherwise.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.obbevio.intent.action.CRUCIAL_REQUESTS_REACHED".equals(action)) {
                getLoaderManager().restartLoader(0, null, DiscountsFragment.this);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.d(ObbeVioApplication.TAG, "Connectivity status changed!");
                mConnectivityView.setVisibility(Utils.hasInternet(context) ? View.GONE : View.VISIBLE);
            }
        }
    };
}
