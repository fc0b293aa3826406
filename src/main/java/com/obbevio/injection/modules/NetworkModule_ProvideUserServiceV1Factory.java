/*
 * Supplies a UserRetroService through NetworkModule.provideUserServiceV1. That method receives a
 * RestAdapter together with the session, the Mixpanel and analytics services, the user DAO and the
 * card service. The factory only stores the module and six providers, and each get() draws a value
 * from all of them in a fixed order before calling the module. Nothing is cached at this level.
 * create() takes the same arguments as the constructor, and a null service from the module is
 * refused with a NullPointerException.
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

/**
 * Builds the v1 UserRetroService; it differs from the v2 one only in the RestAdapter it is given.
 */
public final class NetworkModule_ProvideUserServiceV1Factory implements Factory<UserRetroService> {
  private final NetworkModule module;
  private final Provider<RestAdapter> restAdapterProvider;
  private final Provider<ObbeVioSession> sessionProvider;
  private final Provider<MixpanelService> mixPanelServiceProvider;
  private final Provider<AnalyticsService> gAnalyticsServiceProvider;
  private final Provider<UserDao> userDaoProvider;
  private final Provider<CardService> cardServiceProvider;

  /**
   * All seven parameter types differ. Misordering the arguments in create(), here or in get()
   * therefore fails to compile and cannot silently swap dependencies.
   */
  public NetworkModule_ProvideUserServiceV1Factory(NetworkModule module, Provider<RestAdapter> restAdapterProvider, Provider<ObbeVioSession> sessionProvider, Provider<MixpanelService> mixPanelServiceProvider, Provider<AnalyticsService> gAnalyticsServiceProvider, Provider<UserDao> userDaoProvider, Provider<CardService> cardServiceProvider) {  
    assert module != null;
    this.module = module;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert mixPanelServiceProvider != null;
    this.mixPanelServiceProvider = mixPanelServiceProvider;
    assert gAnalyticsServiceProvider != null;
    this.gAnalyticsServiceProvider = gAnalyticsServiceProvider;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert cardServiceProvider != null;
    this.cardServiceProvider = cardServiceProvider;
  }

  @Override
  public UserRetroService get() {  
    // Java evaluates the providers left to right. If one of them throws, the later providers are
    // not asked and the module is not called.
    UserRetroService provided = module.provideUserServiceV1(restAdapterProvider.get(), sessionProvider.get(), mixPanelServiceProvider.get(), gAnalyticsServiceProvider.get(), userDaoProvider.get(), cardServiceProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UserRetroService> create(NetworkModule module, Provider<RestAdapter> restAdapterProvider, Provider<ObbeVioSession> sessionProvider, Provider<MixpanelService> mixPanelServiceProvider, Provider<AnalyticsService> gAnalyticsServiceProvider, Provider<UserDao> userDaoProvider, Provider<CardService> cardServiceProvider) {  
    return new NetworkModule_ProvideUserServiceV1Factory(module, restAdapterProvider, sessionProvider, mixPanelServiceProvider, gAnalyticsServiceProvider, userDaoProvider, cardServiceProvider);
  }
}
