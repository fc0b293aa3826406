/*
 * Supplies DiscountService. get() resolves the user DAO, discount DAO, Android Context, Couchbase
 * Lite Database and Gson providers and passes them to ServicesModule.provideDiscountService. The
 * constructor, which create() wraps, fills the six final fields once, and only get() reads them.
 * Each get() call repeats the whole resolution, so any caching comes from the providers themselves
 * or from scoping applied around this factory.
 */
package com.obbevio.injection.modules;

import android.content.Context;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.user.UserDao;
import com.obbevio.service.interfaces.DiscountService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesModule_ProvideDiscountServiceFactory implements Factory<DiscountService> {
  private final ServicesModule module;
  private final Provider<UserDao> userDaoProvider;
  private final Provider<DiscountDao> discountDaoProvider;
  private final Provider<Context> contextProvider;
  private final Provider<Database> databaseProvider;
  private final Provider<Gson> gsonProvider;

  public ServicesModule_ProvideDiscountServiceFactory(ServicesModule module, Provider<UserDao> userDaoProvider, Provider<DiscountDao> discountDaoProvider, Provider<Context> contextProvider, Provider<Database> databaseProvider, Provider<Gson> gsonProvider) {  
    // Asserts do nothing unless the JVM runs with assertions on; in that case a null argument
    // fails at once with an AssertionError.
    assert module != null;
    this.module = module;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
    assert discountDaoProvider != null;
    this.discountDaoProvider = discountDaoProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert databaseProvider != null;
    this.databaseProvider = databaseProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override public DiscountService get() {  
    DiscountService provided = module.provideDiscountService(userDaoProvider.get(), discountDaoProvider.get(), contextProvider.get(), databaseProvider.get(), gsonProvider.get());
    // Turns a null module result into a NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DiscountService> create(ServicesModule module, Provider<UserDao> userDaoProvider, Provider<DiscountDao> discountDaoProvider, Provider<Context> contextProvider, Provider<Database> databaseProvider, Provider<Gson> gsonProvider) {  
    return new ServicesModule_ProvideDiscountServiceFactory(module, userDaoProvider, discountDaoProvider, contextProvider, databaseProvider, gsonProvider);
  }
}
