/*
 * Dagger factory that calls AnalyticsModule.provideTracker on each get with the Context taken from
 * its provider then. A null tracker ends in a NullPointerException instead of being injected.
 */
package com.obbevio.injection.modules;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the Google Analytics Tracker. Nothing is cached here.
 */
public final class AnalyticsModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final AnalyticsModule module;
  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvideTrackerFactory(AnalyticsModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Tracker get() {  
    Tracker provided = module.provideTracker(contextProvider.get());
    // Fails at injection time so no caller receives a null tracker.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Tracker> create(AnalyticsModule module, Provider<Context> contextProvider) {  
    return new AnalyticsModule_ProvideTrackerFactory(module, contextProvider);
  }
}
