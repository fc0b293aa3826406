/*
 * Dagger factory for BrandDao. Each get() fetches UserDao, Database and Gson from its three
 * providers in that order and hands them to StorageModule.provideBrandDao, whose parameter order
 * this call must match.
 */
package com.obbevio.injection.modules;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.brands.BrandDao;
import com.obbevio.database.user.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageModule_ProvideBrandDaoFactory implements Factory<BrandDao> {
  private final StorageModule module;
  /**
   * Resolved first on every get(), before the Database, because it is the first argument of
   * provideBrandDao.
   */
  private final Provider<UserDao> userDaoProvider;
  private final Provider<Database> databaseProvider;
  private final Provider<Gson> gsonProvider;

  public StorageModule_ProvideBrandDaoFactory(
      StorageModule module,
      Provider<UserDao> userDaoProvider,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider) {  
    // Asserts check the providers only when assertions are enabled; otherwise a null provider
    // shows up as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public BrandDao get() {  
    BrandDao provided =
        module.provideBrandDao(userDaoProvider.get(), databaseProvider.get(), gsonProvider.get());
    // A null from the module becomes a NullPointerException here, so callers of get() never
    // receive null.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point for building the factory; its arguments go to the constructor in the same
   * order.
   */
  public static Factory<BrandDao> create(
      StorageModule module,
      Provider<UserDao> userDaoProvider,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider) {  
    return new StorageModule_ProvideBrandDaoFactory(
        module, userDaoProvider, databaseProvider, gsonProvider);
  }
}
