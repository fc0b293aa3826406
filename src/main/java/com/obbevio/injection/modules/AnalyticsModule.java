/*
 * Builds the analytics objects as singletons. provideTracker configures a Google Analytics Tracker
 * from resource values, and provideMixPanelAPI gets the Mixpanel instance for the project token.
 * provideGAnalytics then combines both with the session and InternalTrackingService into the
 * AnalyticsService implementation. Dagger resolves Tracker and MixpanelAPI first because they are
 * parameters of provideGAnalytics.
 */
package com.obbevio.injection.modules;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obbevio.ObbeVioSession;
import com.obbevio.R;
import com.obbevio.network.api.InternalTrackingService;
import com.obbevio.service.GoogleAnalyticsServiceImpl;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AnalyticsModule {

    @Provides
    @Singleton
    AnalyticsService provideGAnalytics(Tracker tracker, ObbeVioSession session,
                                       MixpanelAPI mixpanelAPI,
                                       InternalTrackingService internalTrackingService) {
        return new GoogleAnalyticsServiceImpl(tracker, session, mixpanelAPI, internalTrackingService);
    }

    @Provides
    @Singleton
    Tracker provideTracker(Context context) {
        Resources res = context.getResources();
        String analyticsTrackingId = res.getString(R.string.ga_tracking_id);
        int dispatchPeriod = res.getInteger(R.integer.ga_dispatch_period);
        boolean trackActivity = res.getBoolean(R.bool.ga_track_activities);
        boolean trackAdvertising = res.getBoolean(R.bool.ga_track_advertising);

        GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
        // The dispatch period is set on the shared GoogleAnalytics instance, so it applies to all
        // of its trackers, not only the one created below.
        ga.setLocalDispatchPeriod(dispatchPeriod);
        Tracker tracker = ga.newTracker(analyticsTrackingId);
        // Exception reporting is always off, whatever the resources say. Advertising-ID collection
        // and automatic activity tracking follow the two boolean resources.
        tracker.enableExceptionReporting(false);
        tracker.enableAdvertisingIdCollection(trackAdvertising);
        tracker.enableAutoActivityTracking(trackActivity);
        tracker.setAppId("com.obbevio");
        tracker.setAppVersion("4.4.8 (g7f33a80)");
        return tracker;
    }

    @Provides
    @Singleton
    MixpanelAPI provideMixPanelAPI(Context context) {
        String projectToken = context.getResources().getString(R.string.mixpanel_token);
        return MixpanelAPI.getInstance(context, projectToken);
    }
}
