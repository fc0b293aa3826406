/*
 * Dagger factory that produces the AnalyticsService binding by calling
 * AnalyticsModule.provideGAnalytics with values fetched from four providers. Each get() asks every
 * provider again and calls the module method again. Any single-instance behaviour therefore comes
 * from how the component uses this factory, not from the factory itself.
 */
package com.obbevio.injection.modules;

import com.google.android.gms.analytics.Tracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.InternalTrackingService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link Factory} for creating instances of {@link AnalyticsService}s from {@link AnalyticsModule}s.
 * See {@link AnalyticsModule#provideGAnalytics}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsModule_ProvideGAnalyticsFactory implements Factory<AnalyticsService> {
  // The module whose provideGAnalytics method is called. Apart from it and the providers, the
  // factory holds no state.
  private final AnalyticsModule module;
  private final Provider<Tracker> trackerProvider;
  private final Provider<ObbeVioSession> sessionProvider;
  private final Provider<MixpanelAPI> mixpanelAPIProvider;
  private final Provider<InternalTrackingService> internalTrackingServiceProvider;

  public AnalyticsModule_ProvideGAnalyticsFactory(
      AnalyticsModule module,
      Provider<Tracker> trackerProvider,
      Provider<ObbeVioSession> sessionProvider,
      Provider<MixpanelAPI> mixpanelAPIProvider,
      Provider<InternalTrackingService> internalTrackingServiceProvider) {  
    assert module != null;
    this.module = module;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert mixpanelAPIProvider != null;
    this.mixpanelAPIProvider = mixpanelAPIProvider;
    assert internalTrackingServiceProvider != null;
    this.internalTrackingServiceProvider = internalTrackingServiceProvider;
  }

  @Override
  public AnalyticsService get() {    
    // Providers are called in the module method's parameter order: Tracker, session, Mixpanel,
    // then internal tracking. Each may build its own dependencies first.
    AnalyticsService provided = module.provideGAnalytics(trackerProvider.get(), sessionProvider.get(), mixpanelAPIProvider.get(), internalTrackingServiceProvider.get());
    // A null result is treated as an error, so a missing service is never injected silently.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  // Static factory taking the same arguments as the constructor and returning the instance typed
  // as Factory.
  public static Factory<AnalyticsService> create(
      AnalyticsModule module,
      Provider<Tracker> trackerProvider,
      Provider<ObbeVioSession> sessionProvider,
      Provider<MixpanelAPI> mixpanelAPIProvider,
      Provider<InternalTrackingService> internalTrackingServiceProvider) {  
    return new AnalyticsModule_ProvideGAnalyticsFactory(module, trackerProvider, sessionProvider, mixpanelAPIProvider, internalTrackingServiceProvider);
  }
}
