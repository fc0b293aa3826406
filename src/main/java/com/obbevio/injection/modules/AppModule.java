/*
 * Binds the Application as the Context and builds the shared Gson instance. The Application passed
 * to the constructor is the module's only state, and it is returned for every Context request. So
 * every Context injected through this graph is the application object, not an activity.
 */
package com.obbevio.injection.modules;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obbevio.model.request_params.DiscountParameters;
import com.obbevio.model.request_params.SearchParameters;
import com.obbevio.network.type_adapters.DateTypeAdapter;
import com.obbevio.network.type_adapters.DiscountParametersTypeAdapter;
import com.obbevio.network.type_adapters.SearchParametersTypeAdapter;

import dagger.Provides;

import java.util.Date;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    private Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    Context getContext() {
        return mApplication;
    }

    /**
     * Provides Gson instance
     *
     * @return Gson instance
     */
    @Provides
    @Singleton
    Gson provideGson() {
        // Custom adapters replace Gson's default handling of Date, DiscountParameters and
        // SearchParameters wherever this instance serializes or parses them.
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .registerTypeAdapter(DiscountParameters.class, new DiscountParametersTypeAdapter())
                .registerTypeAdapter(SearchParameters.class, new SearchParametersTypeAdapter())
                .create();
    }
}
