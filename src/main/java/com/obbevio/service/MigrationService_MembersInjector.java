/*
 * Sets each @Inject field of MigrationService from its own Provider, after the IntentService
 * injector has handled the superclass. MigrationService calls the app component's inject at the
 * start of onHandleIntent, which reaches injectMembers, so every field is set before preferences
 * or the database are read. Providers are stored once by the constructor, and get() is called
 * again on every injection.
 */
package com.obbevio.service;

import android.app.IntentService;
import android.content.SharedPreferences;

import com.couchbase.lite.Database;
import com.google.gson.Gson;
import com.obbevio.ObbeVioSession;
import com.obbevio.database.user.UserDao;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills MigrationService's injected fields, in the order of the providers DaggerAppComponent passes.
 */
public final class MigrationService_MembersInjector implements MembersInjector<MigrationService> {
  /**
   * Runs first in injectMembers, for any fields the superclass declares.
   */
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<SharedPreferences> mSharedPreferencesProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<UserDao> mUserDaoProvider;
  private final Provider<Gson> mGsonProvider;
  private final Provider<Database> mDatabaseProvider;
  private final Provider<ObbeVioSession> mSessionProvider;

  /**
   * The asserts check for null only when assertions are enabled; otherwise a null provider fails
   * later at get().
   */
  public MigrationService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<UserDao> mUserDaoProvider,
      Provider<Gson> mGsonProvider,
      Provider<Database> mDatabaseProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mUserDaoProvider != null;
    this.mUserDaoProvider = mUserDaoProvider;
    assert mGsonProvider != null;
    this.mGsonProvider = mGsonProvider;
    assert mDatabaseProvider != null;
    this.mDatabaseProvider = mDatabaseProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(MigrationService instance) {
    // Unlike the asserts, this check always runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields first, then this class's own fields.
    supertypeInjector.injectMembers(instance);
    // These writes need package access, as the fields are package-private and this class shares
    // their package.
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mUserDao = mUserDaoProvider.get();
    instance.mGson = mGsonProvider.get();
    instance.mDatabase = mDatabaseProvider.get();
    instance.mSession = mSessionProvider.get();
  }

  /**
   * Same arguments and result as the constructor.
   */
  public static MembersInjector<MigrationService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<UserDao> mUserDaoProvider,
      Provider<Gson> mGsonProvider,
      Provider<Database> mDatabaseProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    return new MigrationService_MembersInjector(supertypeInjector, mSharedPreferencesProvider, mSettingsServiceProvider, mUserDaoProvider, mGsonProvider, mDatabaseProvider, mSessionProvider);
  }
}
