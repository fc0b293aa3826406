/*
 * Sets up the REST layer for two API versions side by side. Each base URL from resources feeds a
 * RestAdapter, and each adapter feeds its own UserRetroService, DataRetroService and
 * LocationRetroService. These are told apart by @Named qualifiers ending in v1 or v2.
 * InternalTrackingService is bound once and uses the v2 adapter. Both adapters come from
 * getRestAdapter, so they share the same Gson, log level, client type and auth header rule. All
 * bindings are singletons, giving one instance of each named object per component.
 */
package com.obbevio.injection.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.database.ErrorDao;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.cards.CardDao;
import com.obbevio.database.category.CategoryDao;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.estates.EstateDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.database.zones.ZoneDao;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.InternalTrackingService;
import com.obbevio.network.api.LocationRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.MixpanelService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

@dagger.Module
public class NetworkModule {

    @Provides
    @Named("url_v1")
    @Singleton
    String provideUrlV1(Context context) {
        return context.getString(R.string.api_url);
    }

    @Provides
    @Named("url_v2")
    @Singleton
    String provideUrlV2(Context context) {
        return context.getString(R.string.api_url_v2);
    }

    /**
     * The qualifier on the url parameter picks the v1 base URL. Swapping it for url_v2 would point
     * this adapter at the other API while keeping its name.
     */
    @Provides
    @Named("rest_adapter_v1")
    @Singleton
    RestAdapter provideRestAdapterV1(@Named("url_v1") String url, Gson gson) {
        return getRestAdapter(url, gson);
    }

    @Provides
    @Named("rest_adapter_v2")
    @Singleton
    RestAdapter provideRestAdapterV2(@Named("url_v2") String url, Gson gson) {
        return getRestAdapter(url, gson);
    }

    /**
     * The v1 and v2 user services receive identical arguments except the REST adapter. The adapter
     * alone decides which API base URL their calls go to.
     */
    @Provides
    @Named("user_service_v1")
    @Singleton
    UserRetroService provideUserServiceV1(@Named("rest_adapter_v1") RestAdapter restAdapter, ObbeVioSession session, MixpanelService mixPanelService, AnalyticsService gAnalyticsService, UserDao userDao, CardService cardService) {
        return new UserRetroService(restAdapter, session, mixPanelService, gAnalyticsService, userDao, cardService);
    }

    @Provides
    @Named("user_service_v2")
    @Singleton
    UserRetroService provideUserServiceV2(@Named("rest_adapter_v2") RestAdapter restAdapter, ObbeVioSession session, MixpanelService mixPanelService, AnalyticsService gAnalyticsService, UserDao userDao, CardService cardService) {
        return new UserRetroService(restAdapter, session, mixPanelService, gAnalyticsService, userDao, cardService);
    }

    @Provides
    @Named("data_service_v1")
    @Singleton
    DataRetroService provideDataRetroServiceV1(ZoneDao zoneDao, CategoryDao categoryDao, BrandDao brandDao, CardDao cardDao, UserDao userDao, DiscountDao discountDao, ErrorDao errorDao, @Named("rest_adapter_v1") RestAdapter restAdapter, ObbeVioSession session, AnalyticsService gAnalyticsService) {
        return new DataRetroService(zoneDao, categoryDao, brandDao, cardDao, userDao, discountDao, errorDao, restAdapter, session, gAnalyticsService);
    }

    @Singleton
    @Provides
    InternalTrackingService provideInternalTrackingService(final ObbeVioSession obbeVioSession, UserDao userDao, @Named("rest_adapter_v2") RestAdapter restAdapter) {
        return new InternalTrackingService(userDao, obbeVioSession, restAdapter);
    }

    @Provides
    @Named("data_service_v2")
    @Singleton
    DataRetroService provideDataRetroServiceV2(ZoneDao zoneDao, CategoryDao categoryDao, BrandDao brandDao, CardDao cardDao, UserDao userDao, DiscountDao discountDao, ErrorDao errorDao, @Named("rest_adapter_v2") RestAdapter restAdapter, ObbeVioSession session, AnalyticsService gAnalyticsService) {
        return new DataRetroService(zoneDao, categoryDao, brandDao, cardDao, userDao, discountDao, errorDao, restAdapter, session, gAnalyticsService);
    }

    @Provides
    @Named("location_service_v1")
    @Singleton
    LocationRetroService provideLocationRetroServiceV1(EstateDao estateDao, SharedPreferences sharedPreferences, @Named("rest_adapter_v1") RestAdapter restAdapter, SettingsService settingsService) {
        return new LocationRetroService(estateDao, sharedPreferences, restAdapter, settingsService);
    }

    @Provides
    @Named("location_service_v2")
    @Singleton
    LocationRetroService provideLocationRetroServiceV2(EstateDao estateDao, SharedPreferences sharedPreferences, @Named("rest_adapter_v2") RestAdapter restAdapter, SettingsService settingsService) {
        return new LocationRetroService(estateDao, sharedPreferences, restAdapter, settingsService);
    }

    /**
     * Builds a new adapter on each call, so the v1 and v2 providers each get a separate adapter
     * and a separate OkClient, sharing only the Gson instance.
     */
    private RestAdapter getRestAdapter(String url, Gson gson) {
        return new RestAdapter.Builder()
                .setEndpoint(url)
                // BASIC keeps the auth token header out of the log
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setConverter(new GsonConverter(gson))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // The token is read from the static session field on every request, not
                        // captured when the adapter is built. So a login or logout takes effect on
                        // the next call without rebuilding any adapter. While the token is null or
                        // empty, requests go out without the header.
                        if (!TextUtils.isEmpty(ObbeVioSession.mAccessToken)) {
                            request.addHeader("x-auth-token", ObbeVioSession.mAccessToken);
                        }
                    }
                })
                .setClient(new OkClient())
                .build();
    }
}
