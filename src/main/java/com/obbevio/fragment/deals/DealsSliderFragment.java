/*
 * Shows bookmarked deal categories as swipeable pages under a tab strip, with a bar that names the
 * selected estate and opens an estate picker when tapped. onCreate injects the services, restores
 * the page index and registers on the bus; onCreateView binds views, starts an estates sync that
 * refreshes the estate name, fills the pager from the filtered category list and subscribes to a
 * debounced subject. Scroll events from the bus slide the estates bar away, and it slides back
 * once scrolling has been quiet for a second. The view subscriptions are released in onDestroyView
 * and the bus registration in onDestroy.
 */
package com.obbevio.fragment.deals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.BusEvents;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.activity.DealsSelectEstatesActivity;
import com.obbevio.fragment.discounts.DealsCategoriesPagerAdapter;
import com.obbevio.model.Category;
import com.obbevio.model.response.DealsEstatesResponse;
import com.obbevio.network.api.LocationRetroService;
import com.obbevio.service.interfaces.CategoryService;
import com.obbevio.view.widgets.MDPagerSlidingTabStrip;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Deals slider fragment
 */
public class DealsSliderFragment extends Fragment {

    @Bind(R.id.categories_tabs)
    MDPagerSlidingTabStrip tabLayout;

    @Bind(R.id.categories_pager)
    ViewPager viewPager;

    @Bind(R.id.layoutEstates)
    LinearLayout layoutEstates;

    @Bind(R.id.textActualEstate)
    TextView textActualEstate;

    @Inject
    CategoryService mCategoryService;

    @Inject
    @Named("location_service_v2")
    LocationRetroService mLocationService;

    /**
     * Page index to reopen; restored from the saved "position" key in onCreate (0 when absent) and
     * applied once the category pages arrive.
     */
    private int mPosition;

    /**
     * Every hide emits here, and the debounced subscription set up in onCreateView turns a pause
     * in these emissions into a call to showEstatesLayout.
     */
    private final PublishSubject<Boolean> mEstateLayoutPublisher = PublishSubject.create();
    private Subscription mSyncEstatesSubscription;
    private Subscription mEstateLayoutSubscription;

    private DealsCategoriesPagerAdapter mAdapter;
    /**
     * Starts true, with the bar in place; it guards hide and show so repeated scroll events do not
     * restart the same animation.
     */
    private boolean mIsShowingEstates = true;

    public DealsSliderFragment() {
    }

    /**
     * Sets an empty arguments Bundle; no arguments are read back in this class.
     */
    public static DealsSliderFragment newInstance() {
        DealsSliderFragment f = new DealsSliderFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to happen here, before onCreateView uses mLocationService and
        // mCategoryService.
        ObbeVioApplication.getAppComponent().inject(this);
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt("position", 0);
        }
        // Paired with the unregister in onDestroy.
        ObbeVioApplication.bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObbeVioApplication.bus.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the estates sync and the debounce subscription so their callbacks no longer
        // reach views of the destroyed view hierarchy.
        if (mSyncEstatesSubscription != null) {
            mSyncEstatesSubscription.unsubscribe();
        }
        if (mEstateLayoutSubscription != null) {
            mEstateLayoutSubscription.unsubscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_deals_slider, container, false);
        ButterKnife.bind(this, rootView);
        mAdapter = new DealsCategoriesPagerAdapter(getChildFragmentManager());

        // Each response from the sync only triggers a fresh read of the selected estate name; the
        // response contents are not used here, and errors are just printed.
        mSyncEstatesSubscription = mLocationService.syncDealsEstates().subscribe(new Action1<DealsEstatesResponse>() {
            @Override
            public void call(DealsEstatesResponse dealsEstatesResponse) {
                setUpTextLocation();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                try {
                    throwable.printStackTrace();
                }catch (Exception e){
                    Log.d(ObbeVioApplication.TAG, "Error");
                }
            }
        });

        // The adapter is attached while still empty; its pages are supplied later by setData in
        // onNext below.
        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager);

        // defer postpones the getBookmarkedCategories call until subscription, and toList collects
        // the filtered pages into one list emitted when the source completes, so the pager is
        // filled in a single step.
        Observable.defer(new Func0<Observable<Category>>() {
            @Override
            public Observable<Category> call() {
                return Observable.from(mCategoryService.getBookmarkedCategories());
            }
        }).filter(new Func1<Category, Boolean>() {
            // Names are lowercased before comparing, so spellings such as "Venta Online" or
            // "SUPERMERCADOS" are dropped as well.
            @Override
            public Boolean call(Category category) {
                // excluir estas categorías
                return !category.getName().toLowerCase().equals("venta online") && !category.getName().toLowerCase().equals("supermercados");
            }
        }).map(new Func1<Category, DealsCategoriesPagerAdapter.CategoryPage>() {
            @Override
            public DealsCategoriesPagerAdapter.CategoryPage call(Category category) {
                return new DealsCategoriesPagerAdapter.CategoryPage(category);
            }
        }).toList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DealsCategoriesPagerAdapter.CategoryPage>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            e.printStackTrace();
                        }catch (Exception e2){
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }

                    @Override
                    public void onNext(List<DealsCategoriesPagerAdapter.CategoryPage> categoryPages) {
                        mAdapter.setData(categoryPages);
                        // Keeps every page alive: with 5 categories the limit is 5, more than the
                        // 4 other pages, so none is destroyed while swiping.
                        viewPager.setOffscreenPageLimit(categoryPages.size());
                        // The tab strip is refreshed with the new pages before the saved page is
                        // selected.
                        tabLayout.notifyDataSetChanged();
                        // Passing false jumps straight to mPosition without a scroll animation.
                        viewPager.setCurrentItem(mPosition, false);
                        // Tabs and pager are made visible only once pages exist.
                        tabLayout.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                    }
                });

        // debounce emits only after 1000 ms without a new hide event: scroll events at 0, 400 and
        // 900 ms give a single show at about 1900 ms. observeOn brings that show back to the main
        // thread, since debounce delivers on a timer thread.
        mEstateLayoutSubscription = mEstateLayoutPublisher.debounce(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        showEstatesLayout();
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            throwable.printStackTrace();
                        }catch (Exception e){
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }
                });

        return rootView;
    }

    private void setUpTextLocation() {
        // defer reads the selected estate name when subscribed, so every call sees the current
        // selection; observeOn posts setText to the main thread whichever thread the caller is on.
        Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                return Observable.just(mLocationService.getSelectedDealEstateName());
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String estateName) {
                        textActualEstate.setText(estateName);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            throwable.printStackTrace();
                        }catch (Exception e){
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the name is read again after returning from the estate picker
        // started by openSelectEstatesActivity.
        setUpTextLocation();
    }

    @Subscribe
    public void onDealsScrolled(BusEvents busEvents) {
        // Other bus events are ignored; only the DealsScrolled value triggers a hide.
        if (BusEvents.DealsScrolled == busEvents) {
            hideEstatesLayout();
        }
    }

    private void hideEstatesLayout() {
        if (mIsShowingEstates) {
            mIsShowingEstates = false;
            layoutEstates.animate().cancel();
            // Moves the bar down by its own height; the cancel before it stops a running show
            // animation so the two do not fight.
            layoutEstates.animate().translationY(layoutEstates.getHeight()).start();
        }
        // Emitted even when the bar is already hidden, so each scroll event restarts the
        // one-second quiet period before the bar returns.
        mEstateLayoutPublisher.onNext(true);
    }

    private void showEstatesLayout() {
        if (!mIsShowingEstates) {
            mIsShowingEstates = true;
            layoutEstates.animate().cancel();
            // Moves the bar back to its laid-out position.
            layoutEstates.animate().translationY(0).start();
        }
    }

    /**
     * Also reached through the view binder's click listener on layoutEstates.
     */
    @OnClick(R.id.layoutEstates)
    public void openSelectEstatesActivity() {
        Intent i = new Intent(getActivity(), DealsSelectEstatesActivity.class);
        startActivity(i);
        // Replaces the default activity transition with slide-in and slide-out animations.
        getActivity().overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items already added to the menu before the deals_slider menu is
        // inflated.
        menu.clear();
        inflater.inflate(R.menu.deals_slider, menu);
        showGlobalContextActionBar();

        super.onCreateOptionsMenu(menu, inflater);
    }

    private ActionBar getActionBar() {
        // Assumes the host is an AppCompatActivity; any other host causes a ClassCastException.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.app_name));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "position" key that onCreate reads back.
        outState.putInt("position", viewPager.getCurrentItem());
    }
}
