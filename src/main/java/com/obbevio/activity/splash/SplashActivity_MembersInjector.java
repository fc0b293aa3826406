/*
 * Fills the @Inject fields of SplashActivity from one Provider per field, after first running the
 * injector for its AppCompatActivity supertype. The create factory and the constructor take the
 * same six arguments in the same order. injectMembers must run before SplashActivity reads any of
 * these fields.
 */
package com.obbevio.activity.splash;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<DataRetroService> mDataRetroServiceProvider;
  private final Provider<UserRetroService> mUserRetroServiceProvider;

  public SplashActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<UserRetroService> mUserRetroServiceProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null provider fails later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mDataRetroServiceProvider != null;
    this.mDataRetroServiceProvider = mDataRetroServiceProvider;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // Checked up front so a null activity fails before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype goes first, so whatever it sets is in place before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each call asks every provider again, so whether activities share an instance depends on the
    // provider. The fields are package-private, which lets this class in the same package write
    // them directly.
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mSession = mSessionProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mDataRetroService = mDataRetroServiceProvider.get();
    instance.mUserRetroService = mUserRetroServiceProvider.get();
  }

  /**
   * Static factory that only forwards its arguments, in the same order, to the constructor.
   */
  public static MembersInjector<SplashActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<UserRetroService> mUserRetroServiceProvider) {
    return new SplashActivity_MembersInjector(
        supertypeInjector,
        mAnalyticsServiceProvider,
        mSessionProvider,
        mSettingsServiceProvider,
        mDataRetroServiceProvider,
        mUserRetroServiceProvider);
  }
}
