/*
 * Dagger factory that calls AnalyticsModule.provideMixPanelAPI on every get with the Context taken
 * from its provider at that moment. A null result is turned into a NullPointerException, so a
 * missing client fails at injection time.
 */
package com.obbevio.injection.modules;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies the MixpanelAPI client for the project token. Nothing is cached here.
 */
public final class AnalyticsModule_ProvideMixPanelAPIFactory implements Factory<MixpanelAPI> {
  private final AnalyticsModule module;
  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvideMixPanelAPIFactory(AnalyticsModule module, Provider<Context> contextProvider) {  
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    // Only the provider is stored, not a Context, so nothing is resolved until get runs.
    this.contextProvider = contextProvider;
  }

  @Override
  public MixpanelAPI get() {  
    MixpanelAPI provided = module.provideMixPanelAPI(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<MixpanelAPI> create(AnalyticsModule module, Provider<Context> contextProvider) {  
    return new AnalyticsModule_ProvideMixPanelAPIFactory(module, contextProvider);
  }
}
