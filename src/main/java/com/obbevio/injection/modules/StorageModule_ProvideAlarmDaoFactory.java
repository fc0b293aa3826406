/*
 * Dagger factory that supplies AlarmDao. On each get() it fetches a Database and then a Gson from
 * its providers and passes them to StorageModule.provideAlarmDao.
 */
package com.obbevio.injection.modules;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.alarm.AlarmDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageModule_ProvideAlarmDaoFactory implements Factory<AlarmDao> {
  private final StorageModule module;
  private final Provider<Database> databaseProvider;
  private final Provider<Gson> gsonProvider;

  public StorageModule_ProvideAlarmDaoFactory(
      StorageModule module,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider) {  
    // Java asserts run only when assertions are enabled, so normally a null provider goes
    // unnoticed here and fails later inside get().
    assert module != null;
    this.module = module;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AlarmDao get() {  
    AlarmDao provided = module.provideAlarmDao(databaseProvider.get(), gsonProvider.get());
    // A null result is rejected because the provider method is not marked @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AlarmDao> create(
      StorageModule module,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider) {  
    return new StorageModule_ProvideAlarmDaoFactory(module, databaseProvider, gsonProvider);
  }
}
