/*
 * Lets the user pick a preferred zone from a searchable list. onCreate injects the zone DAO and
 * settings service, builds an adapter over a DataProvider, loads all zones into mZones, and then
 * re-filters mZones into the provider on every change of the search text. Both the load callback
 * and the text watcher refill the provider through getQueryResultFor and then notify the adapter.
 * Tapping a zone saves its id and name as the preferred zone and closes the screen.
 */
package com.obbevio.activity;

import android.os.Bundle;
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
import com.obbevio.adapter.FilterZonesAdapter;
import com.obbevio.database.zones.ZoneDao;
import com.obbevio.model.response.ZonesResponseData;
import com.obbevio.service.interfaces.SettingsService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class SearchZonesActivity extends AppCompatActivity {

    @Inject
    ZoneDao mZoneDao;

    @Bind(R.id.recyclerViewSearch)
    RecyclerView recyclerViewSearch;
    @Bind(R.id.editSearch)
    EditText editSearch;
    @Bind(R.id.buttonSearch)
    ImageView buttonSearch;

    @Inject
    SettingsService mSettingsService;

    private FilterZonesAdapter mAdapter;
    /**
     * Master list that every search filters; it starts empty and is replaced by a sorted copy once
     * the DAO load delivers.
     */
    private List<ZonesResponseData> mZones;
    /**
     * Holds the filtered subset the adapter shows, so each setData must be followed by
     * notifyDataSetChanged for the list to redraw.
     */
    private DataProvider<ZonesResponseData> mDataProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_zones);
        ButterKnife.bind(this);

        // Injection must come before the adapter is built below, because mSettingsService is read
        // there for the stored preferred zone.
        ObbeVioApplication.getAppComponent().inject(this);

        mZones = new ArrayList<ZonesResponseData>();
        mDataProvider = new DataProvider<>();
        // mZones is still empty at this point, so the provider starts with an empty list until the
        // load below replaces it.
        mDataProvider.setData(getQueryResultFor(""));
        // The listener saves the tapped zone's id and name and then calls finish, so any selection
        // ends this screen.
        mAdapter = new FilterZonesAdapter(mDataProvider, mSettingsService.getPreferredZone(), new FilterZonesAdapter.OnClickListener() {
            @Override
            public void onZoneClicked(ZonesResponseData zone) {
                mSettingsService.setPreferredZone(zone.getId());
                mSettingsService.setPreferredZoneName(zone.getName());

                finish();
            }
        });

        recyclerViewSearch.setHasFixedSize(true);
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSearch.setAdapter(mAdapter);

        // defer postpones retrieveAll until subscription, which happens right here in onCreate.
        // With no subscribeOn, the DAO call runs on the subscribing thread, and the result is
        // delivered on the main thread.
        Observable.defer(new Func0<Observable<List<ZonesResponseData>>>() {
            @Override
            public Observable<List<ZonesResponseData>> call() {
                return Observable.just(mZoneDao.retrieveAll());
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ZonesResponseData>>() {
                    @Override
                    public void call(List<ZonesResponseData> estates) {
                        // Copying into a new list before sorting leaves the list returned by the
                        // DAO untouched. Collections.sort uses natural ordering, so
                        // ZonesResponseData must be Comparable.
                        mZones = new ArrayList<ZonesResponseData>(estates);

                        Collections.sort(mZones);
                        // The refresh uses the empty query, which matches every zone, so the full
                        // sorted list is shown after loading.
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

        // textChanges emits the current text on subscription as well as on each edit. Each
        // emission re-filters mZones and swaps the button icon: the clear icon for one or more
        // characters, the search icon when empty.
        RxTextView.textChanges(editSearch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mDataProvider.setData(getQueryResultFor(charSequence.toString()));
                        mAdapter.notifyDataSetChanged();
                        if(charSequence.length() >= 1){
                            buttonSearch.setImageResource(R.drawable.ic_clear_black_24dp);
                        }else{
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

    /**
     * Delegates to the platform back handling, which finishes the activity by default.
     */
    @OnClick(R.id.buttonBack)
    public void onBackClicked() {
        onBackPressed();
    }

    @OnClick(R.id.buttonSearch)
    public void onClearClicked() {
        // Clearing the text fires the text watcher, which restores the full list and the search
        // icon.
        editSearch.setText("");
    }

    // Case-insensitive substring match on the zone name
    private List<ZonesResponseData> getQueryResultFor(final String query) {
        // An empty query matches every zone, because every string contains the empty string. For
        // example, the query "Par" matches a zone named "paris" since both sides are lower-cased.
        // toBlocking().first() returns at once because Observable.from over a list emits
        // synchronously, and the result keeps mZones' sorted order.
        return Observable.from(mZones).filter(new Func1<ZonesResponseData, Boolean>() {
            @Override
            public Boolean call(ZonesResponseData zonesResponseData) {
                return zonesResponseData.getName().toLowerCase().contains(query.toLowerCase());
            }
        }).toList().toBlocking().first();
    }
}
