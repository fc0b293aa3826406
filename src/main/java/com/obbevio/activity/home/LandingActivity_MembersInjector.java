/*
 * Fills the injected fields of a LandingActivity from eight fixed sources. injectMembers first
 * hands the instance to the injector for its LocationAwareActivity supertype, then takes one value
 * from each of seven providers and assigns it to the matching field. The providers are set once at
 * construction and kept in final fields, so one injector can serve many activity instances. Each
 * injectMembers call asks every provider again, so whether two activities share a service object
 * depends on how each provider is scoped. The static create factory only forwards its arguments to
 * the constructor.
 */
package com.obbevio.activity.home;

import com.obbevio.ObbeVioSession;
import com.obbevio.activity.base.LocationAwareActivity;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.LocationRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.MixpanelService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LandingActivity_MembersInjector implements MembersInjector<LandingActivity> {
  /**
   * Handles the members declared on the LocationAwareActivity side; it always runs before any
   * field of this class is assigned.
   */
  private final MembersInjector<LocationAwareActivity> supertypeInjector;
  private final Provider<SettingsService> settingsServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;
  private final Provider<MixpanelService> mMixpanelServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<DataRetroService> mDataRetroServiceProvider;
  private final Provider<UserRetroService> mUserRetroServiceProvider;
  private final Provider<LocationRetroService> mLocationRetroServiceProvider;

  public LandingActivity_MembersInjector(
      MembersInjector<LocationAwareActivity> supertypeInjector,
      Provider<SettingsService> settingsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<MixpanelService> mMixpanelServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<LocationRetroService> mLocationRetroServiceProvider) {
    // These asserts check for null only when Java assertions are enabled; otherwise a null
    // provider is stored and fails with a NullPointerException on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mMixpanelServiceProvider != null;
    this.mMixpanelServiceProvider = mMixpanelServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mDataRetroServiceProvider != null;
    this.mDataRetroServiceProvider = mDataRetroServiceProvider;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
    assert mLocationRetroServiceProvider != null;
    this.mLocationRetroServiceProvider = mLocationRetroServiceProvider;
  }

  @Override
  public void injectMembers(LandingActivity instance) {
    // The null check is an explicit throw rather than an assert, so it holds whether or not
    // assertions are enabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are filled first, so inherited fields are in place before the seven
    // LandingActivity fields are assigned in constructor-argument order.
    supertypeInjector.injectMembers(instance);
    instance.settingsService = settingsServiceProvider.get();
    instance.mSession = mSessionProvider.get();
    instance.mMixpanelService = mMixpanelServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mDataRetroService = mDataRetroServiceProvider.get();
    instance.mUserRetroService = mUserRetroServiceProvider.get();
    instance.mLocationRetroService = mLocationRetroServiceProvider.get();
  }

  /**
   * Behaves like calling the constructor directly, but hands callers only the MembersInjector
   * interface.
   */
  public static MembersInjector<LandingActivity> create(
      MembersInjector<LocationAwareActivity> supertypeInjector,
      Provider<SettingsService> settingsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<MixpanelService> mMixpanelServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<LocationRetroService> mLocationRetroServiceProvider) {
    return new LandingActivity_MembersInjector(
        supertypeInjector,
        settingsServiceProvider,
        mSessionProvider,
        mMixpanelServiceProvider,
        mAnalyticsServiceProvider,
        mDataRetroServiceProvider,
        mUserRetroServiceProvider,
        mLocationRetroServiceProvider);
  }
}
