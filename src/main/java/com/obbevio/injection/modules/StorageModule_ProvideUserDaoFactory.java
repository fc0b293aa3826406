/*
 * Dagger factory for UserDao, which CategoryDao, BrandDao and the session also depend on. Each
 * get() passes a Gson and then a Database to StorageModule.provideUserDao.
 */
package com.obbevio.injection.modules;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.user.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final StorageModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<Database> databaseProvider;

  public StorageModule_ProvideUserDaoFactory(
      StorageModule module,
      Provider<Gson> gsonProvider,
      Provider<Database> databaseProvider) {  
    // Java asserts are skipped unless assertions are enabled, so they cannot be relied on to catch
    // null providers.
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UserDao get() {  
    UserDao provided = module.provideUserDao(gsonProvider.get(), databaseProvider.get());
    // A null result becomes a NullPointerException, keeping the non-@Nullable contract for the
    // consumers that depend on this value.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UserDao> create(
      StorageModule module,
      Provider<Gson> gsonProvider,
      Provider<Database> databaseProvider) {  
    return new StorageModule_ProvideUserDaoFactory(module, gsonProvider, databaseProvider);
  }
}
