/*
 * Runs a skippable wizard step in which the user picks brands in a three-column grid. Every stored
 * brand is loaded and wrapped as a checkable item, checked when it is already bookmarked. Typing
 * in the search box filters the shown items by name. On completion, the checked set is compared
 * with the stored bookmarks, the local bookmarks are updated, and the whole bookmark set is
 * uploaded before the wizard advances. originalBrands keeps the full list, while mProvider holds
 * whatever the adapter currently shows.
 */
package com.obbevio.fragment.brands;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.adapter.BrandsAdapter;
import com.obbevio.adapter.DataProvider;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.fragment.wizard.AbstractWizardFragment;
import com.obbevio.model.Brand;
import com.obbevio.model.response.UserBrandsResponse;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.utils.CheckableThing;
import com.obbevio.view.widgets.FeedbackToast;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class SelectBrandsFragment extends AbstractWizardFragment {

    @Bind(R.id.recyclerViewBrands)
    RecyclerView recyclerViewBrands;
    @Bind(R.id.textSearch)
    EditText textSearch;
    @Bind(R.id.viewLoading)
    View viewLoading;

    @Inject
    @Named("user_service_v2")
    UserRetroService userRetroService;
    @Inject
    BrandDao mBrandDao;
    @Inject
    UserDao mUserDao;
    @Inject
    AnalyticsService mAnalyticsService;

    /**
     * Holds the full list as loaded and stays null until loadBrands delivers. filterBrands and
     * getCheckedBrands read this list and never the filtered one.
     */
    private List<CheckableThing<Brand>> originalBrands;
    private BrandsAdapter mAdapter;
    /**
     * Holds the list the adapter currently shows, which is either the full list or a filtered
     * subset of it.
     */
    private DataProvider<CheckableThing<Brand>> mProvider;

    public static SelectBrandsFragment newInstance() {
        SelectBrandsFragment fragment = new SelectBrandsFragment();
        Bundle args = new Bundle();
        // An empty Bundle is still attached, so getArguments() returns non-null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView, because loadBrands uses mBrandDao from that
        // call.
        ObbeVioApplication.getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_brands, container, false);
        // This call must come before any use of the three bound views below.
        ButterKnife.bind(this, view);

        mProvider = new DataProvider<>();
        // The provider starts with an empty list so the grid can attach its adapter before any
        // brands arrive.
        mProvider.setData(new ArrayList<CheckableThing<Brand>>());

        mAdapter = new BrandsAdapter(mProvider);
        recyclerViewBrands.setHasFixedSize(true);
        recyclerViewBrands.setAdapter(mAdapter);
        recyclerViewBrands.setLayoutManager(new GridLayoutManager(getContext(), 3));  // COLUMNAS

        // The first event, which RxTextView emits with the current text at subscription, is
        // skipped. Filtering then waits for 200 ms without typing. debounce emits on a background
        // scheduler, so observeOn brings values back to the main thread before the adapter is
        // touched.
        RxTextView.textChangeEvents(textSearch)
                .skip(1)
                .debounce(200, TimeUnit.MILLISECONDS)
                .map(new Func1<TextViewTextChangeEvent, String>() {
                    @Override
                    public String call(TextViewTextChangeEvent textViewTextChangeEvent) {
                        return textViewTextChangeEvent.text().toString();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String filter) {
                        SelectBrandsFragment.this.filterBrands(filter);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        // The filter subscription is already in place, and filterBrands ignores input until
        // originalBrands is set.
        loadBrands();

        return view;
    }

    @DebugLog
    private void filterBrands(String filter) {
        // Until the brands have loaded there is nothing to filter.
        if (originalBrands == null) {
            return;
        }
        LinkedList<CheckableThing<Brand>> filteredBrands = new LinkedList<>();

        for(CheckableThing<Brand> brand : originalBrands) {
            // This is a case-insensitive substring match, so an empty filter matches every brand
            // and restores the full list. Example: the filter "AD" matches a name like "Roadside".
            if(brand.getThing().getName().toLowerCase().contains(filter.toLowerCase())) {
                filteredBrands.add(brand);
            }
        }

        // The filtered list holds the same CheckableThing objects as originalBrands, so a check
        // changed while filtering is still seen through originalBrands.
        mProvider.setData(filteredBrands);
        mAdapter.notifyDataSetChanged();
    }

    private void loadBrands() {
        // Nothing runs until subscribe below. doOnSubscribe then shows the spinner on the
        // subscribing thread, which is the main thread because onCreateView calls this method.
        mBrandDao.getAllAsObservable()
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading();
                    }
                })
                .flatMap(new Func1<List<Brand>, Observable<Brand>>() {
                    @Override
                    public Observable<Brand> call(List<Brand> brands) {
                        return Observable.from(brands);
                    }
                })
                .map(new Func1<Brand, CheckableThing<Brand>>() {
                    @Override
                    public CheckableThing<Brand> call(Brand brand) {
                        return new CheckableThing<>(brand, brand.isBookmarked());
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<CheckableThing<Brand>>>() {
                    @Override
                    public void call(List<CheckableThing<Brand>> brands) {
                        hideLoading();
                        // This is set only on success, so after an error filterBrands stays a
                        // no-op and getCheckedBrands falls back to the stored bookmarks.
                        originalBrands = brands;
                        mProvider.setData(brands);
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoading();
                        throwable.printStackTrace();
                    }
                });
    }

    private void hideLoading() {
        viewLoading.setVisibility(View.GONE);
    }

    private void showLoading() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    /**
     * The checked and bookmarked lists are read at once, but the bookmark changes, the upload and
     * the spinner happen only when the returned Observable is subscribed.
     */
    public Observable<Void> saveSelectedBrands() {
        final List<Brand> selectedBrands = getCheckedBrands();
        final List<Brand> bookmarkedBrands = mBrandDao.getBookmarkedBrands();

        // These are brands that are checked but not yet bookmarked. Example: with stored {A, B}
        // and checked {B, C}, C is bookmarked here, A is unbookmarked below, and B is left alone.
        // Membership is tested through List.contains, so it uses Brand.equals.
        Observable<List<Brand>> bookmarkBrands = Observable.from(selectedBrands)
                .filter(new Func1<Brand, Boolean>() {
                    @Override
                    public Boolean call(Brand brand) {
                        return !bookmarkedBrands.contains(brand);
                    }
                })
                .doOnNext(new Action1<Brand>() {
                    @Override
                    public void call(Brand brand) {
                        mBrandDao.bookmarkBrand(brand);
                    }
                })
                .toList();

        Observable<List<Brand>> unbookmarkBrands = Observable.from(bookmarkedBrands)
                .filter(new Func1<Brand, Boolean>() {
                    @Override
                    public Boolean call(Brand brand) {
                        return !selectedBrands.contains(brand);
                    }
                })
                .doOnNext(new Action1<Brand>() {
                    @Override
                    public void call(Brand brand) {
                        mBrandDao.unbookmarkBrand(brand);
                    }
                })
                .toList();

        // zip waits for both toList results, so both sets of local updates finish before the
        // upload. The combined value carries nothing.
        return Observable.zip(
                bookmarkBrands, unbookmarkBrands,
                new Func2<List<Brand>, List<Brand>, Void>() {
                    @Override
                    public Void call(List<Brand> bookmarked, List<Brand> unbookmarked) {
                        return null;
                    }
                }
        ).flatMap(new Func1<Void, Observable<UserBrandsResponse>>() {
            @Override
            public Observable<UserBrandsResponse> call(Void aVoid) {
                // The list is read again after the local changes, so the upload carries the full
                // new bookmark set and not just the difference.
                List<Brand> bookmarkedBrands = mBrandDao.getBookmarkedBrands();

                return userRetroService.uploadBookmarkedBrands(bookmarkedBrands);
            }
        }).map(new Func1<UserBrandsResponse, Void>() {
            @Override
            public Void call(UserBrandsResponse userBrandsResponse) {
                // The upload response is discarded. The result is then delayed 500 ms and
                // delivered on the main thread, with the spinner shown at subscription and hidden
                // on termination.
                return null;
            }
        }).delay(500, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showLoading();
            }
        })
        .doOnTerminate(new Action0() {
            @Override
            public void call() {
                // Runs on completion and on error.
                hideLoading();
            }
        });
    }

    /**
     * Returns the brands checked in the full list, whatever the current search filter shows.
     */
    private List<Brand> getCheckedBrands() {
        // Until the brands have loaded, the checks are still the stored bookmarks.
        if (originalBrands == null) {
            return mBrandDao.getBookmarkedBrands();
        }
        List<Brand> checkedBrands = new LinkedList<>();

        for (CheckableThing<Brand> brand : originalBrands) {
            if(brand.isChecked()) {
                checkedBrands.add(brand.getThing());
            }
        }
        return checkedBrands;
    }

    /**
     * The step can always be skipped and always counts as valid, because it has no required input.
     */
    @Override
    public boolean isSkipable() {
        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void onStepCompleted() {
        // Captured now, for the toast, because getActivity() returns null once the fragment detaches.
        final FragmentActivity activity = getActivity();
        // stepSuccessful runs only after the upload succeeds. On error the step does not advance
        // and the user is told. Analytics receives the checked brands recomputed at that moment.
        saveSelectedBrands().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                stepSuccessful();
                mAnalyticsService.trackCheckedBrands(getCheckedBrands());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                FeedbackToast.getInstance(activity, R.string.feedback_failed_api, FeedbackToast.NEGATIVE).show();
                // The cause is wrapped in a new Exception before it is passed to stepFailed.
                stepFailed(new Exception(throwable));
            }
        });
    }

    @Override
    public AlertDialog getSkipDialog() {
        // No confirmation dialog is offered for skipping this step.
        return null;
    }
}
