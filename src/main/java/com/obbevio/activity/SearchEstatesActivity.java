/*
 * Estate search screen: estates are loaded through the location service and flattened into (parent
 * name, estate) pairs, with each estate followed by its areas. The pairs are filtered by the text
 * typed in the search field. mEstates holds the loaded list, and mDataProvider holds the filtered
 * pairs that the adapter shows; after every refilter the adapter is notified. Tapping a row stores
 * that estate's id as the preferred estate and closes the screen, and the search button clears the
 * query.
 */
package com.obbevio.activity;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.obbevio.ObbeVioApplication;
import com.obbevio.R;
import com.obbevio.adapter.DataProvider;
import com.obbevio.adapter.FilterEstatesAdapter;
import com.obbevio.model.Estate;
import com.obbevio.network.api.LocationRetroService;
import com.obbevio.utils.Utils;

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

public class SearchEstatesActivity extends AppCompatActivity {

    @Inject
    @Named("location_service_v2")
    LocationRetroService mLocationRetroService;
    @Bind(R.id.buttonSearch)
    ImageView buttonSearch;
    @Bind(R.id.editSearch)
    EditText editSearch;
    @Bind(R.id.recyclerViewSearch)
    RecyclerView recyclerViewSearch;

    /**
     * Holds the current filtered result; the adapter reads from it, so any change must be followed
     * by notifyDataSetChanged.
     */
    private DataProvider<Pair<String, Estate>> mDataProvider;
    private FilterEstatesAdapter mAdapter;
    /**
     * Source list for filtering; it is replaced as a whole once the estates have loaded.
     */
    private List<Estate> mEstates;

    /**
     * Saves the tapped estate's id as the preferred one and closes the screen without returning a
     * result.
     */
    private final FilterEstatesAdapter.OnClickListener mEstateClickListener = new FilterEstatesAdapter.OnClickListener() {
        @Override
        public void onEstateClicked(Estate estate) {
            mLocationRetroService.setPreferredEstate(estate.getId());
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_estates);
        ButterKnife.bind(this);

        // Must run before the adapter is built below, because the adapter constructor reads the
        // preferred estate from the injected service.
        ObbeVioApplication.getAppComponent().inject(this);

        // Starts empty so the first getQueryResultFor call has a list to iterate; the initial data
        // is therefore an empty result until loading finishes.
        mEstates = new ArrayList<>();

        mDataProvider = new DataProvider<>();
        mDataProvider.setData(getQueryResultFor(""));

        mAdapter = new FilterEstatesAdapter(mDataProvider, mLocationRetroService.getPreferredEstate(), mEstateClickListener);

        recyclerViewSearch.setHasFixedSize(true);
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSearch.setAdapter(mAdapter);

        // defer postpones loadEstates until subscription. No subscribeOn is applied, so the call
        // runs on the thread that subscribes, which is the thread running onCreate. The
        // doOnSubscribe action does nothing.
        Observable.defer(new Func0<Observable<List<Estate>>>() {
            @Override
            public Observable<List<Estate>> call() {
                return Observable.just(mLocationRetroService.loadEstates());
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<Estate>>() {
            @Override
            public void call(List<Estate> estates) {
                // After loading, the list is refiltered with an empty query, so every estate and
                // area is shown, whatever text the field may already hold.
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
            }
        });


        // RxBinding emits the field's current text on subscribe and then every change, so the list
        // is refiltered on each keystroke.
        RxTextView.textChanges(editSearch).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                mDataProvider.setData(getQueryResultFor(charSequence.toString()));
                mAdapter.notifyDataSetChanged();

                // Any non-empty text turns the search icon into a clear icon, which matches
                // onClearClicked emptying the field when the button is tapped.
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
     * Setting empty text fires textChanges, which restores the full list and the search icon.
     */
    @OnClick(R.id.buttonSearch)
    public void onClearClicked() {
        editSearch.setText("");
    }

    /**
     * Every estate is emitted first as ("", estate) and then each of its areas as (estate name,
     * area). A pair is kept when the cleaned, lower-cased name of its second element contains the
     * cleaned, lower-cased query. An empty query keeps every pair, so an estate with two areas
     * gives three rows. toBlocking().first() collects the result synchronously.
     */
    private List<Pair<String, Estate>> getQueryResultFor(final String query) {

        return Observable.from(mEstates)
                .flatMap(new Func1<Estate, Observable<Pair<String, Estate>>>() {
                    @Override
                    public Observable<Pair<String, Estate>> call(Estate estate) {

                        // An estate whose areas list is null still appears once, through the
                        // startWith pair, with no area rows after it.
                        List<Estate> areas = estate.getAreas();

                        return Observable.from(areas == null ? new ArrayList<Pair<String, Estate>>() : buildListWithParentName(estate, estate.getAreas()))
                                .startWith(new Pair<String, Estate>("", estate));
                    }
                })
                .filter(new Func1<Pair<String, Estate>, Boolean>() {
                    @Override
                    public Boolean call(Pair<String, Estate> estate) {
                        final String localityname = Utils.cleanString(estate.second.getName()).toLowerCase();
                        return localityname.contains(Utils.cleanString(query).toLowerCase());
                    }
                })
                .toList()
                .toBlocking()
                .first();
    }

    /**
     * Pairs every area with its parent's name, so area rows can show which estate they belong to;
     * the list is presized to the number of areas.
     */
    private ArrayList<Pair<String, Estate>> buildListWithParentName(Estate parent, List<Estate> areas) {
        ArrayList<Pair<String, Estate>> listWithParentName = new ArrayList<>(areas.size());

        for (Estate estate : areas) {
            listWithParentName.add(new Pair<String, Estate>(parent.getName(), estate));
        }

        return listWithParentName;
    }
}
