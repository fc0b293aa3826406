/*
 * Fetches zone lists from the backend, stores them through EstateDao and serves them back;
 * preferred zone ids are kept by SettingsService. The sync methods return Observables with the
 * storing step attached. Nothing is fetched or stored until a caller subscribes, and the caller
 * still receives the response or the error. The load methods read from EstateDao rather than the
 * network.
 */
package com.obbevio.network.api;

import android.content.SharedPreferences;
import android.util.Log;

import com.obbevio.ObbeVioApplication;
import com.obbevio.database.estates.EstateDao;
import com.obbevio.model.DealsEstate;
import com.obbevio.model.Estate;
import com.obbevio.model.response.DealsEstatesResponse;
import com.obbevio.model.response.EstatesResponse;
import com.obbevio.service.interfaces.SettingsService;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.http.GET;

import rx.Observable;
import rx.functions.Action1;

public class LocationRetroService extends BaseRetroService {

    /**
     * Created by the RestAdapter in the constructor; each call yields an Observable that runs its
     * request when subscribed.
     */
    public interface LocationAPI {
        @GET("/deals/zones")
        Observable<DealsEstatesResponse> getDealsEstates();

        @GET("/estates")
        Observable<EstatesResponse> getEstates();

    }

    LocationAPI mAPI;

    EstateDao mEstateDao;
    private final SettingsService mSettingsService;
    SharedPreferences mSharedPreferences;

    public LocationRetroService(EstateDao estateDao, SharedPreferences sharedPreferences, RestAdapter adapter, SettingsService settingsService) {
        super();
        mEstateDao = estateDao;
        mSharedPreferences = sharedPreferences;
        mAPI = adapter.create(LocationAPI.class);
        mSettingsService = settingsService;
    }

    public Observable<EstatesResponse> syncEstates() {
        return mAPI.getEstates()
                .doOnNext(new Action1<EstatesResponse>() {
                    // Stores the list before the subscriber's onNext sees the response, so a
                    // subscriber can reload from the DAO right away.
                    @Override
                    public void call(EstatesResponse estatesResponse) {
                        List<Estate> estates = estatesResponse.getEstates();
                        mEstateDao.store(estates);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    // Only logs; the error still reaches the subscriber, and nothing is stored on
                    // failure.
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(ObbeVioApplication.TAG, "Failed to sync estates", throwable);
                    }
                });
    }

    /**
     * Same pattern as syncEstates, for deal zones, which are stored separately through
     * storeDealsEstates.
     */
    public Observable<DealsEstatesResponse> syncDealsEstates() {
        return mAPI.getDealsEstates()
                .doOnNext(new Action1<DealsEstatesResponse>() {
                    @Override
                    public void call(DealsEstatesResponse estatesResponse) {
                        List<DealsEstate> dealsEstates = estatesResponse.getEstates();
                        mEstateDao.storeDealsEstates(dealsEstates);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(ObbeVioApplication.TAG, "Failed to sync deals estates", throwable);
                    }
                });
    }

    public List<Estate> loadEstates() {
        return mEstateDao.retrieveAll();
    }

    /**
     * This class only forwards preferred ids to SettingsService, and estates and deal zones keep
     * separate preferences.
     */
    public void setPreferredEstate(long estateId) {
        mSettingsService.setPreferredEstate(estateId);
    }

    public long getPreferredEstate() {
        return mSettingsService.getPreferredEstate();
    }

    public void setPreferredDealsEstate(long estateId) {
        mSettingsService.setPreferredDealsEstate(estateId);
    }

    public long getPreferredDealsEstate() {
        return mSettingsService.getPreferredDealsEstate();
    }

    /**
     * Scans the stored deal zones for the preferred id. With preferred id 5 and stored zones 3 and
     * 5, it returns zone 5's name. With no match or a null list, it returns the placeholder text.
     */
    public String getSelectedDealEstateName() {
        List<DealsEstate> dealsEstates = mEstateDao.retrieveAllDealsEstates();
        long selectedId = getPreferredDealsEstate();
        // Nothing is stored before the first sync.
        for(DealsEstate dealsEstate : dealsEstates != null ? dealsEstates : new ArrayList<DealsEstate>()) {
            if (selectedId == dealsEstate.getId()) {
                return dealsEstate.getName();
            }
        }

        return "Ninguno seleccionado";
    }

    public List<DealsEstate> loadDealsEstates() {
        return mEstateDao.retrieveAllDealsEstates();
    }
}
