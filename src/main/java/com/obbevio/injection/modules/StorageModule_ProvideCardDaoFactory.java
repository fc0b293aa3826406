/*
 * Dagger factory for CardDao. On each get() it pulls a Database and then a Gson from its providers
 * and passes both to StorageModule.provideCardDao.
 */
package com.obbevio.injection.modules;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.cards.CardDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageModule_ProvideCardDaoFactory implements Factory<CardDao> {
  private final StorageModule module;
  private final Provider<Database> databaseProvider;
  private final Provider<Gson> gsonProvider;

  public StorageModule_ProvideCardDaoFactory(
      StorageModule module,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider) {  
    // These asserts are skipped unless Java assertions are enabled, so they cannot be relied on to
    // reject null providers.
    assert module != null;
    this.module = module;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CardDao get() {  
    CardDao provided = module.provideCardDao(databaseProvider.get(), gsonProvider.get());
    // Keeps the non-@Nullable contract by turning a null from the module into a
    // NullPointerException instead of handing it to the caller.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CardDao> create(
      StorageModule module,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider) {  
    return new StorageModule_ProvideCardDaoFactory(module, databaseProvider, gsonProvider);
  }
}
