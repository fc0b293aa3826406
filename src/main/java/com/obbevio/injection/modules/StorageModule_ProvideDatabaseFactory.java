/*
 * Dagger factory that turns the Manager from its provider into the Database by calling
 * StorageModule.provideDatabase on each get().
 */
package com.obbevio.injection.modules;

import com.couchbase.lite.Database;
import com.couchbase.lite.Manager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageModule_ProvideDatabaseFactory implements Factory<Database> {
  private final StorageModule module;
  private final Provider<Manager> managerProvider;

  public StorageModule_ProvideDatabaseFactory(StorageModule module, Provider<Manager> managerProvider) {  
    assert module != null;
    this.module = module;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public Database get() {  
    // When opening fails, provideDatabase throws IllegalStateException instead of returning null,
    // so a caller of get() sees that exception rather than the null check below.
    Database provided = module.provideDatabase(managerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Database> create(StorageModule module, Provider<Manager> managerProvider) {  
    return new StorageModule_ProvideDatabaseFactory(module, managerProvider);
  }
}
