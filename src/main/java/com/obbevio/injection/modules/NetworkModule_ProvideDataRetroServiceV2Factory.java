/*
 * Dagger factory that, on each get, takes one value from each of its ten providers and passes them
 * in a fixed order to NetworkModule.provideDataRetroServiceV2. The fields, the constructor, create
 * and get all carry the dependencies in that same order. Adding or reordering a dependency
 * therefore means changing all four places together. A null service from the module is turned into
 * a NullPointerException.
 */
package com.obbevio.injection.modules;

import com.obbevio.ObbeVioSession;
import com.obbevio.database.ErrorDao;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.cards.CardDao;
import com.obbevio.database.category.CategoryDao;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.database.zones.ZoneDao;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit.RestAdapter;

/**
 * Builds the v2 DataRetroService from the seven DAOs, the v2 RestAdapter, the session and analytics.
 */
public final class NetworkModule_ProvideDataRetroServiceV2Factory implements Factory<DataRetroService> {
  private final NetworkModule module;
  private final Provider<ZoneDao> zoneDaoProvider;
  private final Provider<CategoryDao> categoryDaoProvider;
  private final Provider<BrandDao> brandDaoProvider;
  private final Provider<CardDao> cardDaoProvider;
  private final Provider<UserDao> userDaoProvider;
  private final Provider<DiscountDao> discountDaoProvider;
  private final Provider<ErrorDao> errorDaoProvider;
  private final Provider<RestAdapter> restAdapterProvider;
  private final Provider<ObbeVioSession> sessionProvider;
  private final Provider<AnalyticsService> gAnalyticsServiceProvider;

  /**
   * Every provider is stored as given and none is called here, so building the factory creates no
   * DAO, adapter or session.
   */
  public NetworkModule_ProvideDataRetroServiceV2Factory(NetworkModule module, Provider<ZoneDao> zoneDaoProvider, Provider<CategoryDao> categoryDaoProvider, Provider<BrandDao> brandDaoProvider, Provider<CardDao> cardDaoProvider, Provider<UserDao> userDaoProvider, Provider<DiscountDao> discountDaoProvider, Provider<ErrorDao> errorDaoProvider, Provider<RestAdapter> restAdapterProvider, Provider<ObbeVioSession> sessionProvider, Provider<AnalyticsService> gAnalyticsServiceProvider) {  
    // Each assert is checked only when assertions are enabled; with them off, a null provider
    // fails later inside get.
    assert module != null;
    this.module = module;
    assert zoneDaoProvider != null;
    this.zoneDaoProvider = zoneDaoProvider;
    assert categoryDaoProvider != null;
    this.categoryDaoProvider = categoryDaoProvider;
    assert brandDaoProvider != null;
    this.brandDaoProvider = brandDaoProvider;
    assert cardDaoProvider != null;
    this.cardDaoProvider = cardDaoProvider;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert discountDaoProvider != null;
    this.discountDaoProvider = discountDaoProvider;
    assert errorDaoProvider != null;
    this.errorDaoProvider = errorDaoProvider;
    assert restAdapterProvider != null;
    this.restAdapterProvider = restAdapterProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert gAnalyticsServiceProvider != null;
    this.gAnalyticsServiceProvider = gAnalyticsServiceProvider;
  }

  @Override
  public DataRetroService get() {  
    // Each provider's get runs once per call, left to right in argument order. If any one throws,
    // the module is never reached and no service is built. Whether the DAOs are shared between
    // calls depends on how their providers are scoped, not on this factory.
    DataRetroService provided = module.provideDataRetroServiceV2(zoneDaoProvider.get(), categoryDaoProvider.get(), brandDaoProvider.get(), cardDaoProvider.get(), userDaoProvider.get(), discountDaoProvider.get(), errorDaoProvider.get(), restAdapterProvider.get(), sessionProvider.get(), gAnalyticsServiceProvider.get());
    if (provided == null) {
      // Stops a null service from being injected into the classes that depend on it.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Takes the same arguments in the same order as the constructor and only forwards them.
   */
  public static Factory<DataRetroService> create(NetworkModule module, Provider<ZoneDao> zoneDaoProvider, Provider<CategoryDao> categoryDaoProvider, Provider<BrandDao> brandDaoProvider, Provider<CardDao> cardDaoProvider, Provider<UserDao> userDaoProvider, Provider<DiscountDao> discountDaoProvider, Provider<ErrorDao> errorDaoProvider, Provider<RestAdapter> restAdapterProvider, Provider<ObbeVioSession> sessionProvider, Provider<AnalyticsService> gAnalyticsServiceProvider) {  
    return new NetworkModule_ProvideDataRetroServiceV2Factory(module, zoneDaoProvider, categoryDaoProvider, brandDaoProvider, cardDaoProvider, userDaoProvider, discountDaoProvider, errorDaoProvider, restAdapterProvider, sessionProvider, gAnalyticsServiceProvider);
  }
}
