/*
 * Dagger factory for CategoryDao. Each get() resolves Database, Gson and UserDao in that order and
 * passes them to StorageModule.provideCategoryDao. The providers are stored once at construction
 * but asked for values on every call, so any reuse of instances depends on the providers passed
 * in.
 */
package com.obbevio.injection.modules;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.category.CategoryDao;
import com.obbevio.database.user.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageModule_ProvideCategoryDaoFactory implements Factory<CategoryDao> {
  private final StorageModule module;
  private final Provider<Database> databaseProvider;
  private final Provider<Gson> gsonProvider;
  /**
   * Needed because provideCategoryDao takes UserDao as its third argument.
   */
  private final Provider<UserDao> userDaoProvider;

  public StorageModule_ProvideCategoryDaoFactory(
      StorageModule module,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider,
      Provider<UserDao> userDaoProvider) {  
    // These assertions have an effect only when assertions are enabled at runtime.
    assert module != null;
    this.module = module;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public CategoryDao get() {  
    // Arguments follow provideCategoryDao's parameter order of database, gson and userDao; because
    // the three types differ, a mismatched order would not compile.
    CategoryDao provided =
        module.provideCategoryDao(
            databaseProvider.get(), gsonProvider.get(), userDaoProvider.get());
    // A null result is turned into a NullPointerException because the provider method is not
    // @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CategoryDao> create(
      StorageModule module,
      Provider<Database> databaseProvider,
      Provider<Gson> gsonProvider,
      Provider<UserDao> userDaoProvider) {  
    return new StorageModule_ProvideCategoryDaoFactory(
        module, databaseProvider, gsonProvider, userDaoProvider);
  }
}
