/*
 * Screen where the user picks bookmarked categories and uploads the choice. Once the view exists,
 * it builds CategoriesExpandableAdapter and starts loader 0, which reads categories from
 * CategoryService on a background thread; the ViewFlipper shows its first child until the data
 * arrives and then shows the list. A checkbox click flips that Category's bookmark flag and
 * reveals the save button, and pressing the button sends the adapter's bookmarked ids through
 * UserRetroService. While the fragment is resumed, a local broadcast restarts the loader. Uploads
 * live in a CompositeSubscription that is renewed in onResume and unsubscribed in onDestroy.
 */
package com.obbevio.fragment.filters;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obbevio.BusEvents;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.model.Category;
import com.obbevio.model.request_params.SaveUserCategoriesRequest;
import com.obbevio.model.response.UserCategoriesResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CategoryService;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.FeedbackToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class CategoriesFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Category>> {

    @Bind(R.id.fabSaveCategories)
    FloatingActionButton fabSaveCategories;

    @Bind(R.id.root_flipper)
    ViewFlipper mViewFlipper;

    @Bind(R.id.filter_list)
    ExpandableListView filtersExpandable;

    @Inject
    @Named("user_service_v1")
    UserRetroService mUserRetroService;

    @Inject
    CategoryService categoryService;

    @Inject
    AnalyticsService mAnalyticsService;

    /**
     * Written only through setBookmarksChanged, which keeps it in step with the save button's
     * visibility.
     */
    private final AtomicBoolean bookmarksChanged = new AtomicBoolean(false);
    /**
     * Replaced in onResume once it has been unsubscribed.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private CategoriesExpandableAdapter mCatAdapter;

    public static CategoriesFragment newInstance() {
        return new CategoriesFragment();
    }

    /**
     * The receiver uses restartLoader because initLoader would reuse loader 0's finished result;
     * restartLoader discards that result and loads again.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String intentAction = intent.getAction();
            if ("com.obbevio.intent.action.BRANDS_DOWNLOADED".equals(intentAction)) {
                getLoaderManager().restartLoader(0, null, CategoriesFragment.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the three @Inject fields; this must run before the loader or the save path uses
        // them.
        ObbeVioApplication.getAppComponent().inject(this);
        // Without this call onCreateOptionsMenu would never be invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already added by the activity or other fragments before this fragment
        // inflates its own menu.
        menu.clear();
        inflater.inflate(R.menu.menu_my_cards, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Blocks the screen with a non-cancelable dialog while the ids upload. Success tracks
     * analytics, posts DataRefreshed and finishes the activity. Failure dismisses the dialog, tells
     * the user and shows the save button again.
     */
    private void saveBookmarks() {
        final FragmentActivity activity = getActivity();
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.updating_prefferences));
        progressDialog.show();

        // Ids are read from the adapter when the save is pressed, so they reflect every checkbox
        // toggle made so far.
        List<Long> categoryIds = mCatAdapter.getBookmarkedCategories();
        // Kept in mSubscriptions so onDestroy unsubscribes it, after which onNext and onError no
        // longer run.
        mSubscriptions.add(
                mUserRetroService.uploadBookmarkedCategories(new SaveUserCategoriesRequest(categoryIds))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserCategoriesResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any exception from dismissing the dialog, showing the toast or
                                // touching the save button is caught and only logged.
                                try {
                                    e.printStackTrace();
                                    Log.e(ObbeVioApplication.TAG, "failed to post user categories");
                                    progressDialog.dismiss();
                                    FeedbackToast.getInstance(activity, R.string.feedback_failed_api, FeedbackToast.NEGATIVE).show();
                                    // Shows the save button again so the user can retry.
                                    setBookmarksChanged(true);
                                } catch (Exception ex) {
                                    Log.d(ObbeVioApplication.TAG, "Error");
                                }
                            }

                            @Override
                            public void onNext(UserCategoriesResponse userCategoriesResponse) {
                                mAnalyticsService.trackCategoriesUpdated();

                                Log.d(ObbeVioApplication.TAG, "Successfully posted user categories");
                                progressDialog.dismiss();
                                // Tells bus subscribers that data changed before the activity
                                // closes.
                                ObbeVioApplication.bus.post(BusEvents.DataRefreshed);
                                getActivity().finish();
                            }
                        })
        );
        // Hides the save button at once, before the upload answers; a failure shows it again.
        setBookmarksChanged(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filters, container, false);
        // Fills the @Bind fields through the generated ViewBinder; onViewCreated depends on them
        // being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity context = getActivity();
        filtersExpandable.setIndicatorBounds(8, 0);
        // The built-in indicator is removed; the adapter draws its own chevron instead.
        filtersExpandable.setGroupIndicator(null);
        filtersExpandable.setDivider(null);
        filtersExpandable.setChildDivider(null);

        mCatAdapter = new CategoriesExpandableAdapter(context);
        mCatAdapter.setOnBookmarkListener(new OnBookmarkListener() {
            @Override
            public void onBookmark(Object parentObj, Object object, boolean bookmarked) {
                // parentObj is ignored; the flag is set directly on the clicked category, and the
                // redraw then re-reads shouldDisplayChecked for groups and isBookmarked for
                // children.
                Category cat = (Category) object;
                cat.setBookmarked(bookmarked);
                setBookmarksChanged(true);
                mCatAdapter.notifyDataSetChanged();
            }
        });
        filtersExpandable.setAdapter(mCatAdapter);
        // initLoader reuses an existing loader 0, for example after a configuration change, and
        // otherwise creates one through onCreateLoader.
        getLoaderManager().initLoader(0, null, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // An unsubscribed CompositeSubscription also unsubscribes anything added to it later, so a
        // fresh one is taken if it was unsubscribed.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obbevio.intent.action.BRANDS_DOWNLOADED");
        // Registered only while resumed; onPause removes it, so broadcasts sent while paused are
        // missed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    @OnClick(R.id.fabSaveCategories)
    public void onSaveCategories() {
        saveBookmarks();
    }

    private ActionBar getActionBar() {
        // The cast throws if the host activity is not an AppCompatActivity.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    private void showGlobalContextActionBar() {
        final ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.title_select_categories));
    }

    @Override
    public Loader<List<Category>> onCreateLoader(int id, Bundle args) {
        // Child 0 of the flipper is shown while loading; onLoadFinished switches to child 1.
        mViewFlipper.setDisplayedChild(0);
        AsyncTaskLoader<List<Category>> asyncTaskLoader = new AsyncTaskLoader<List<Category>>(getActivity()) {
            @Override
            public List<Category> loadInBackground() {
                return categoryService.loadCategories();
            }
        };
        // The anonymous loader does not override onStartLoading, so this forceLoad call is what
        // starts loadInBackground.
        asyncTaskLoader.forceLoad();
        return asyncTaskLoader;
    }

    @Override
    public void onLoadFinished(Loader<List<Category>> loader, List<Category> data) {
        mViewFlipper.setDisplayedChild(1);
        // A null result leaves the adapter with zero groups.
        mCatAdapter.setCategories(data);
    }

    @Override
    public void onLoaderReset(Loader<List<Category>> loader) {
    }

    private void setBookmarksChanged(boolean changed) {
        bookmarksChanged.set(changed);
        // GONE removes the button from layout entirely, while VISIBLE shows it.
        int visibility = changed ? View.VISIBLE : View.GONE;
        fabSaveCategories.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing here stops a pending upload from calling onNext or onError on a destroyed
        // fragment.
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the view fields are cleared here while the
        // injected services stay.
        ButterKnife.unbind(this);
    }
}
