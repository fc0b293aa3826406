/*
 * Builds a UserRetroService for Dagger by resolving six providers and passing their values to
 * NetworkModule.provideUserServiceV2. The constructor, or the static create method that wraps it,
 * stores the module and the providers, and only get() reads them. No built instance is kept, so
 * each get() call resolves every provider again and asks the module for a fresh result, which must
 * not be null.
 */
package com.obbevio.injection.modules;

import com.obbevio.ObbeVioSession;
import com.obbevio.database.user.UserDao;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CardService;
import com.obbevio.service.interfaces.MixpanelService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

public final class NetworkModule_ProvideUserServiceV2Factory implements Factory<UserRetroService> {
  private final NetworkModule module;
  private final Provider<RestAdapter> restAdapterProvider;
  private final Provider<ObbeVioSession> sessionProvider;
  private final Provider<MixpanelService> mixpanelServiceProvider;
  private final Provider<AnalyticsService> analyticsServiceProvider;
  private final Provider<UserDao> userDaoProvider;
  private final Provider<CardService> cardServiceProvider;

  public NetworkModule_ProvideUserServiceV2Factory(NetworkModule module, Provider<RestAdapter> restAdapterProvider, Provider<ObbeVioSession> sessionProvider, Provider<MixpanelService> mixpanelServiceProvider, Provider<AnalyticsService> analyticsServiceProvider, Provider<UserDao> userDaoProvider, Provider<CardService> cardServiceProvider) {  
    // These asserts run only when the JVM has assertions enabled; with them off, a null provider
    // is stored here and fails only on the first get().
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert mixpanelServiceProvider != null;
    this.mixpanelServiceProvider = mixpanelServiceProvider;
    assert analyticsServiceProvider != null;
    this.analyticsServiceProvider = analyticsServiceProvider;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert cardServiceProvider != null;
    this.cardServiceProvider = cardServiceProvider;
  }

  @Override public UserRetroService get() {  
    // Providers are resolved left to right in the order of provideUserServiceV2's parameters, so
    // an exception from any of them ends the call before the module method runs.
    UserRetroService provided = module.provideUserServiceV2(restAdapterProvider.get(), sessionProvider.get(), mixpanelServiceProvider.get(), analyticsServiceProvider.get(), userDaoProvider.get(), cardServiceProvider.get());
    // A null from the module becomes a NullPointerException here, so callers of get() never
    // receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point equal to the constructor, returning the factory typed as
   * Factory<UserRetroService>.
   */
  public static Factory<UserRetroService> create(NetworkModule module, Provider<RestAdapter> restAdapterProvider, Provider<ObbeVioSession> sessionProvider, Provider<MixpanelService> mixpanelServiceProvider, Provider<AnalyticsService> analyticsServiceProvider, Provider<UserDao> userDaoProvider, Provider<CardService> cardServiceProvider) {  
    return new NetworkModule_ProvideUserServiceV2Factory(module, restAdapterProvider, sessionProvider, mixpanelServiceProvider, analyticsServiceProvider, userDaoProvider, cardServiceProvider);
  }
}
