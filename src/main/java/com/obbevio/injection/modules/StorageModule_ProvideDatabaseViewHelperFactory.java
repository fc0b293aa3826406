/*
 * Dagger factory for DatabaseViewHelper. Each get() takes a Gson and then a Database from its
 * providers and passes them to StorageModule.provideDatabaseViewHelper, following that method's
 * parameter order.
 */
package com.obbevio.injection.modules;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.interfaces.DatabaseViewHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageModule_ProvideDatabaseViewHelperFactory
    implements Factory<DatabaseViewHelper> {
  private final StorageModule module;
  private final Provider<Gson> gsonProvider;
  private final Provider<Database> databaseProvider;

  public StorageModule_ProvideDatabaseViewHelperFactory(
      StorageModule module,
      Provider<Gson> gsonProvider,
      Provider<Database> databaseProvider) {  
    // Java assertions are off unless enabled, so in a normal run these lines only store the
    // references.
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DatabaseViewHelper get() {  
    DatabaseViewHelper provided =
        module.provideDatabaseViewHelper(gsonProvider.get(), databaseProvider.get());
    // A null from the module is rejected here with a NullPointerException because the provider
    // method is not @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DatabaseViewHelper> create(
      StorageModule module,
      Provider<Gson> gsonProvider,
      Provider<Database> databaseProvider) {  
    return new StorageModule_ProvideDatabaseViewHelperFactory(
        module, gsonProvider, databaseProvider);
  }
}
