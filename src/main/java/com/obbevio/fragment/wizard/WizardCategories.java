/*
 * Runs the category step of a wizard: it loads categories in the background, shows them in an
 * expandable list the user can bookmark, and uploads the bookmarked ids when the step completes.
 * onViewCreated builds mCatAdapter and its bookmark listener. The loader started in onStart fills
 * that adapter and flips mViewFlipper to its second child, and onStepCompleted reads the
 * bookmarked ids back from the adapter. A failed upload is stored locally through mErrorDao before
 * the step is reported as failed.
 */
package com.obbevio.fragment.wizard;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obbevio.ObbeVioApplication;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.database.ErrorDao;
import com.obbevio.fragment.filters.CategoriesExpandableAdapter;
import com.obbevio.fragment.filters.OnBookmarkListener;
import com.obbevio.model.Category;
import com.obbevio.model.MDError;
import com.obbevio.model.request_params.SaveUserCategoriesRequest;
import com.obbevio.model.response.UserCategoriesResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CategoryService;
import com.obbevio.service.interfaces.SettingsService;
import com.obbevio.utils.RxUtils;
import com.obbevio.view.widgets.FeedbackToast;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class WizardCategories extends AbstractWizardFragment implements LoaderManager.LoaderCallbacks<List<Category> > {
    // Services
    @Inject SettingsService mSettingsService;
    @Inject CategoryService mCategoryService;
    @Inject AnalyticsService mAnalyticsService;

    @Inject ObbeVioSession mSession;
    @Inject ErrorDao mErrorDao;
    @Inject @Named("user_service_v1") UserRetroService mUserRetroService;

    @Bind(R.id.categories_list) ExpandableListView filtersExpandable;
    @Bind(R.id.root_flipper) ViewFlipper mViewFlipper;

    private CategoriesExpandableAdapter mCatAdapter;
    /**
     * Holds the category upload so onDestroy can cancel it. It is created along with the fragment,
     * so onDestroy works even if onResume never ran.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void onResume() {
        super.onResume();
        // Later adds in onStepCompleted go to the container returned here.
        mSubscriptions = RxUtils.getNewCompositeSubIfUnsubscribed(mSubscriptions);
    }

    public static WizardCategories newInstance() {
        return new WizardCategories();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the tracking call, which uses an injected field.
        ObbeVioApplication.getAppComponent().inject(this);
        mAnalyticsService.trackWizardCategoriesStarted();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_categories, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set empty  drawable to removed indicator group drawable
        filtersExpandable.setIndicatorBounds(8, 0);
        filtersExpandable.setGroupIndicator(null);
        filtersExpandable.setDivider(null);
        filtersExpandable.setChildDivider(null);
        mCatAdapter = new CategoriesExpandableAdapter(getActivity());
        mCatAdapter.setOnBookmarkListener(new OnBookmarkListener() {
            @Override
            public void onBookmark(Object parentObj, Object target, boolean isBookmarked) {
                // The listener treats target as a Category and sets the flag on that object, so
                // the adapter's own list shows it after notifyDataSetChanged.
                Category cat = (Category)target;
                cat.setBookmarked(isBookmarked);
                mCatAdapter.notifyDataSetChanged();

                // A null parentObj marks a top-level category. The first time one is bookmarked
                // while the setting is still false, its group is expanded and the setting is
                // saved, so this happens once. Example: bookmarking the third top-level category
                // gives index 2, so group 2 expands with animation.
                if (parentObj == null &&
                        isBookmarked &&
                        !mSettingsService.userLearntExpandableCategories()) {
                    int position= mCatAdapter.getCategories().indexOf(target);
                    filtersExpandable.expandGroup(position, true);
                    mSettingsService.userLearntExpandableCategories(true); // Once learned never again !!
                }
            }
        });

        filtersExpandable.setAdapter(mCatAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Once loaded will pass the whole list into the target adapters
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Shows the first flipper child until onLoadFinished switches to the second; forceLoad starts
     * the background load, because AsyncTaskLoader does not start one on its own.
     */
    @Override
    public Loader<List<Category> > onCreateLoader(int id, Bundle args) {
        // Set the initial view flipped on the first visible child
        mViewFlipper.setDisplayedChild(0);

        AsyncTaskLoader<List<Category>> loader = new AsyncTaskLoader<List<Category>>(getActivity()) {
            @Override
            public List<Category> loadInBackground() {
                // Runs on a worker thread, so loadCategories must not touch views.
                return mCategoryService.loadCategories();
            }
        };
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader <List<Category> > loader, List <Category> data) {
        // The flip comes before the adapter gets data, so the second child appears a moment before
        // the categories are set.
        mViewFlipper.setDisplayedChild(1);

        // By default will remove all children of each element
        for (Category c : data) {
            // Subcategories are cleared on the loaded objects themselves, so every group starts
            // with no children in the adapter.
            c.setSubcategories(null);
        }
        mCatAdapter.setCategories(data);
    }

    /**
     * Nothing is cleared on reset; the adapter keeps the last list.
     */
    @Override
    public void onLoaderReset(Loader <List<Category> > loader) {
    }

    @Override
    public boolean isSkipable() {
        return false;
    }

    @Override
    public boolean isValid() {
        // Can pass with empty filters
        return true;
    }

    @Override
    public void onStepCompleted() {
        // The progress state is ended only by stepSuccessful or stepFailed in the callbacks below;
        // a cancelled upload reaches neither.
        showProgress();

        final FragmentActivity activity = getActivity();

        // With nothing bookmarked an empty id list is still uploaded, since isValid accepts that
        // case.
        List<Long> categoryIds = mCatAdapter.getBookmarkedCategories();

        // Save bookmarked categories
        Observable<UserCategoriesResponse> observable = mUserRetroService.uploadBookmarkedCategories(
                new SaveUserCategoriesRequest(categoryIds));
        // doOnNext runs before observeOn, so the analytics event is tracked before the main-thread
        // callbacks. Cancelling through onDestroy skips both.
        mSubscriptions.add(observable.doOnNext(new Action1<UserCategoriesResponse>() {
            @Override
            public void call(UserCategoriesResponse userCategoriesResponse) {
                mAnalyticsService.trackWizardCategoriesEnded();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserCategoriesResponse>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        try {
                            // The record holds the logged-in user, a fixed code for this step, the
                            // exception's message and the current time.
                            MDError mdError = new MDError();
                            mdError.setUserId(mSession.getLoggedUserId());
                            mdError.setErrorCode("WIZARD_CATEGORIES");
                            mdError.setErrorDescription(e.getLocalizedMessage());
                            mdError.setDate(new Date());
                            // If saving the record throws, the catch below skips the toast and
                            // stepFailed, leaving only a debug log.
                            mErrorDao.saveOrUpdate(mdError);
                            Log.e(ObbeVioApplication.TAG, "failed to post user categories");
                            FeedbackToast.getInstance(activity, R.string.error_no_internet, -1).show();
                            stepFailed(new Exception(e));
                        } catch (Exception e1) {
                            Log.d(ObbeVioApplication.TAG, "Error");
                        }
                    }
                    @Override
                    public void onNext(UserCategoriesResponse resp) {
                        Log.d(ObbeVioApplication.TAG, "Successfully posted user categories");
                        // Only an emitted response passes the step; completion with no item calls
                        // neither step method.
                        stepSuccessful();
                    }
                }));
    }

    @Override
    public AlertDialog getSkipDialog() {
        // Returns null, so this step offers no skip dialog.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any upload that has not finished.
        RxUtils.unsubscribeIfNotNull(mSubscriptions);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets filtersExpandable and mViewFlipper to null through the view binder.
        ButterKnife.unbind(this);
    }
}
