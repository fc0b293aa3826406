/*
 * Dagger factory that builds the application session from three providers through
 * StorageModule.provideObbeVioSession. The DiscountDao and UserDao come from bindings that need
 * the Database, so the first get() can open it. The SharedPreferences come from the application's
 * static accessor instead.
 */
package com.obbevio.injection.modules;

import android.content.SharedPreferences;

import com.obbevio.ObbeVioSession;
import com.obbevio.database.discounts.DiscountDao;
import com.obbevio.database.user.UserDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies ObbeVioSession. Each get() pulls DiscountDao, SharedPreferences and UserDao in
 * that order, matching provideObbeVioSession's parameters. Nothing is cached here; each
 * call builds a new session.
 */
public final class StorageModule_ProvideObbeVioSessionFactory
    implements Factory<ObbeVioSession> {
  /**
   * Receives the provideObbeVioSession call on each get(); the module itself keeps no state
   * between calls.
   */
  private final StorageModule module;
  private final Provider<DiscountDao> discountDaoProvider;
  /**
   * Its value is read from the application class through provideSharedPreferences, not derived
   * from the Database.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<UserDao> userDaoProvider;

  public StorageModule_ProvideObbeVioSessionFactory(
      StorageModule module,
      Provider<DiscountDao> discountDaoProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserDao> userDaoProvider) {  
    // These asserts run only with Java assertions enabled, so a null provider normally surfaces as
    // a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert discountDaoProvider != null;
    this.discountDaoProvider = discountDaoProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert userDaoProvider != null;
    this.userDaoProvider = userDaoProvider;
  }

  @Override
  public ObbeVioSession get() {  
    ObbeVioSession provided =
        module.provideObbeVioSession(
            discountDaoProvider.get(), sharedPreferencesProvider.get(), userDaoProvider.get());
    // A null session is turned into a NullPointerException because provideObbeVioSession is not
    // @Nullable.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ObbeVioSession> create(
      StorageModule module,
      Provider<DiscountDao> discountDaoProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<UserDao> userDaoProvider) {  
    // Arguments are passed in the constructor's order, which also matches provideObbeVioSession's
    // parameters.
    return new StorageModule_ProvideObbeVioSessionFactory(
        module, discountDaoProvider, sharedPreferencesProvider, userDaoProvider);
  }
}
