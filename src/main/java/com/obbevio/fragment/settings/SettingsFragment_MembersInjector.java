/*
 * Fills the injectable fields of a SettingsFragment from Dagger providers. The constructor stores
 * a Fragment injector and one provider per field. injectMembers first hands the instance to the
 * Fragment injector, then sets the analytics service, the session and the user API service, each
 * from its provider's get call at that moment. The static create method just wraps the constructor
 * behind a MembersInjector return type.
 */
package com.obbevio.fragment.settings;

import android.support.v4.app.Fragment;

import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;

  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  private final Provider<ObbeVioSession> mSessionProvider;

  private final Provider<UserRetroService> mUserRetroServiceProvider;

  public SettingsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<UserRetroService> mUserRetroServiceProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and fails later, at its first get call inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, so the three assignments below always come after whatever
    // the Fragment injector sets.
    supertypeInjector.injectMembers(instance);
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mSession = mSessionProvider.get();
    instance.mUserRetroService = mUserRetroServiceProvider.get();
  }

  public static MembersInjector<SettingsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<UserRetroService> mUserRetroServiceProvider) {
    return new SettingsFragment_MembersInjector(supertypeInjector, mAnalyticsServiceProvider, mSessionProvider, mUserRetroServiceProvider);
  }
}
