/*
 * Dagger factory for EstateDao. Each get() pulls a Database and then a Gson from its providers and
 * hands them to StorageModule.provideEstateDao.
 */
package com.obbevio.injection.modules;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.estates.EstateDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageModule_ProvideEstateDaoFactory implements Factory<EstateDao> {
  private final StorageModule module;
  private final Provider<Database> databaseProvider;
  private final Provider<Gson> gsonProvider;

  public StorageModule_ProvideEstateDaoFactory(
      StorageModule module,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider) {  
    // The asserts take effect only with Java assertions enabled; otherwise the constructor just
    // stores its arguments.
    assert module != null;
    this.module = module;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EstateDao get() {  
    EstateDao provided = module.provideEstateDao(databaseProvider.get(), gsonProvider.get());
    // Rejects a null from the module with a NullPointerException because the provider method is
    // not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EstateDao> create(
      StorageModule module,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider) {  
    return new StorageModule_ProvideEstateDaoFactory(module, databaseProvider, gsonProvider);
  }
}
