/*
 * Lets the user pick a preferred deals estate from a list narrowed by a search box. mEstates holds
 * the full list loaded from the location service, and mDataProvider holds the filtered subset that
 * mAdapter shows; both are rebuilt on load and on every text change. Tapping an estate stores it
 * as the preferred one, or clears the preference if it already was, and then closes the screen.
 */
package com.obbevio.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.adapter.DataProvider;
import com.obbevio.adapter.FilterDealsEstatesAdapter;
import com.obbevio.model.DealsEstate;
import com.obbevio.network.api.LocationRetroService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class DealsSelectEstatesActivity extends AppCompatActivity {
    @Bind(R.id.buttonSearch)
    ImageView buttonSearch;
    @Bind(R.id.editSearch)
    EditText editSearch;
    @Bind(R.id.recyclerViewSearch)
    RecyclerView recyclerViewSearch;
    @Inject
    @Named("location_service_v2")
    LocationRetroService mLocationRetroService;
    /**
     * Full, unfiltered list. It starts empty and is replaced once the load succeeds; every filter
     * pass reads it.
     */
    private List<DealsEstate> mEstates;
    private DataProvider<DealsEstate> mDataProvider;
    private FilterDealsEstatesAdapter mAdapter;
    /**
     * Read once in onCreate, passed to the adapter and compared against on each tap, so it does
     * not change while the screen is open.
     */
    private long mPreferredEstateId;
    private final FilterDealsEstatesAdapter.OnClickListener mEstateClickListener = new FilterDealsEstatesAdapter.OnClickListener() {
        @Override
        public void onEstateClicked(DealsEstate estate) {
            // A tap on the current preference turns it off by storing -1. For example, if the
            // preferred id is 7, tapping 7 stores -1 and tapping 3 stores 3.
            if (estate.getId() != mPreferredEstateId)
                mLocationRetroService.setPreferredDealsEstate(estate.getId());
            else
                mLocationRetroService.setPreferredDealsEstate(-1);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_estates);
        // Views must be bound and fields injected before the steps below; mLocationRetroService
        // stays null until the inject call.
        ButterKnife.bind(this);
        ObbeVioApplication.getAppComponent().inject(this);
        mEstates = new ArrayList<>();
        mDataProvider = new DataProvider<>();
        // mEstates is still empty here, so the adapter starts with an empty list until the load
        // below finishes.
        mDataProvider.setData(getQueryResultFor(""));
        mPreferredEstateId = mLocationRetroService.getPreferredDealsEstate();
        mAdapter = new FilterDealsEstatesAdapter(mDataProvider, mPreferredEstateId, mEstateClickListener);
        recyclerViewSearch.setHasFixedSize(true);
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSearch.setAdapter(mAdapter);
        // defer runs loadDealsEstates only when the chain is subscribed, so an exception it throws
        // reaches the error handler instead of escaping onCreate.
        Observable.defer(new Func0<Observable<List<DealsEstate>>>() {
            @Override
            public Observable<List<DealsEstate>> call() {
                return Observable.just(mLocationRetroService.loadDealsEstates());
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<DealsEstate>>() {
            @Override
            public void call(List<DealsEstate> estates) {
                // The loaded list replaces the empty one and is filtered with the empty query,
                // which keeps every estate that has a name.
                mEstates = estates;
                mDataProvider.setData(getQueryResultFor(""));
                mAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                try {
                    throwable.printStackTrace();
                } catch (Exception e) {
                    Log.d(ObbeVioApplication.TAG, "Error");
                }
                // On failure a long toast is shown and the list keeps its current content.
                Toast.makeText(DealsSelectEstatesActivity.this, R.string.feedback_failed_api, Toast.LENGTH_LONG).show();
            }
        });
        // textChanges emits the current text as soon as it is subscribed and then each change, so
        // the list is filtered once right away.
        RxTextView.textChanges(editSearch).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mDataProvider.setData(getQueryResultFor(charSequence.toString()));
                mAdapter.notifyDataSetChanged();
                // The icon follows the text: the clear icon for one or more characters, the search
                // icon for none. Clearing the text through onClearClicked emits "" and brings the
                // search icon back.
                if (charSequence.length() >= 1) {
                    buttonSearch.setImageResource(R.drawable.ic_clear_black_24dp);
                } else {
                    buttonSearch.setImageResource(R.drawable.ic_search_black_24dp);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                try {
                    throwable.printStackTrace();
                } catch (Exception e) {
                    Log.d(ObbeVioApplication.TAG, "Error");
                }
            }
        });
    }

    @OnClick(R.id.buttonBack)
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * Only empties the field; the text-change subscription then refilters the list and resets the
     * icon.
     */
    @OnClick(R.id.buttonSearch)
    public void onClearClicked() {
        editSearch.setText("");
    }

    /**
     * Filters mEstates into a new list that keeps their order. The list has already completed, so
     * toBlocking().first() returns at once, and toList yields an empty list rather than nothing
     * when no estate matches.
     */
    private List<DealsEstate> getQueryResultFor(final String query) {
        return Observable.from(mEstates).filter(new Func1<DealsEstate, Boolean>() {
            @Override
            public Boolean call(DealsEstate dealsEstate) {
                // Case-insensitive substring match that drops null estates and null names; for
                // example, the query "Nor" keeps "North Park" because "north park" contains "nor".
                return dealsEstate != null
                        && dealsEstate.getName() != null
                        && dealsEstate.getName().toLowerCase().contains(query.toLowerCase());
            }
        }).toList().toBlocking().first();
    }
}
