package com.obbevio;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.amplitude.api.Amplitude;
import com.facebook.FacebookSdk;
import com.obbevio.database.interfaces.DatabaseViewHelper;
import com.obbevio.injection.components.AppComponent;
import com.obbevio.injection.components.DaggerAppComponent;
import com.obbevio.injection.modules.AWSModule;
import com.obbevio.injection.modules.AnalyticsModule;
import com.obbevio.injection.modules.AppModule;
import com.obbevio.injection.modules.NetworkModule;
import com.obbevio.injection.modules.ServicesModule;
import com.obbevio.injection.modules.StorageModule;
import com.obbevio.service.alarm.AlarmIntentService;
import com.squareup.otto.Bus;

import io.smooch.core.Smooch;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ObbeVioApplication extends Application {

    public static final String TAG = "MD";

    /**
     * Screens post and subscribe on the main thread.
     */
    public static final Bus bus = new Bus();

    private static ObbeVioApplication sInstance;
    private static AppComponent sAppComponent;

    @Inject
    DatabaseViewHelper mDatabaseViewHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // A new application object gets its own component.
        sAppComponent = null;

        // Must run before LoginManager or ShareDialog are used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Analytics and the support chat are used by screens and services from the start.
        Amplitude.getInstance().initialize(this, getString(R.string.amplitude_api_key))
                .enableForegroundTracking(this);
        Smooch.init(this, getString(R.string.smooch_app_token));

        getAppComponent().inject(this);
        mDatabaseViewHelper.createViews();

        // Alarms are kept by AlarmManager only while the process lives, so they are set again
        // from the stored ones.
        Intent initAlarms = new Intent(this, AlarmIntentService.class);
        initAlarms.setAction(AlarmIntentService.ACTION_INIT);
        startService(initAlarms);
    }

    /**
     * Built on first use from the application object.
     */
    public static AppComponent getAppComponent() {
        if (sAppComponent == null) {
            sAppComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(sInstance))
                    .networkModule(new NetworkModule())
                    .analyticsModule(new AnalyticsModule())
                    .aWSModule(new AWSModule())
                    .servicesModule(new ServicesModule())
                    .storageModule(new StorageModule())
                    .build();
        }
        return sAppComponent;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(sInstance);
    }

    /**
     * Read permissions asked for on Facebook login.
     */
    public static List<String> getFacebookPermissions() {
        return Arrays.asList("public_profile", "email", "user_birthday");
    }
}
