/*
 * Dagger factory for ZoneDao. On each get() it pulls a Database and then a Gson from its providers
 * and passes them to StorageModule.provideZoneDao.
 */
package com.obbevio.injection.modules;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.zones.ZoneDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageModule_ProvideZoneDaoFactory implements Factory<ZoneDao> {
  private final StorageModule module;
  private final Provider<Database> databaseProvider;
  private final Provider<Gson> gsonProvider;

  public StorageModule_ProvideZoneDaoFactory(
      StorageModule module,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider) {  
    // These checks have an effect only when Java assertions are enabled; otherwise a null provider
    // fails later in get().
    assert module != null;
    this.module = module;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ZoneDao get() {  
    ZoneDao provided = module.provideZoneDao(databaseProvider.get(), gsonProvider.get());
    // Since the provider method is not @Nullable, a null from the module is rejected here with a
    // NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ZoneDao> create(
      StorageModule module,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider) {  
    return new StorageModule_ProvideZoneDaoFactory(module, databaseProvider, gsonProvider);
  }
}
