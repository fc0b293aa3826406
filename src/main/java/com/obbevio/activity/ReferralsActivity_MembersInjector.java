/*
 * Dagger members injector for ReferralsActivity: injectMembers delegates to the AppCompatActivity
 * base injector, then sets the session, analytics service and user service fields from their
 * providers. The providers are supplied once, through the constructor or create, and each one is
 * asked for a value on every injection.
 */
package com.obbevio.activity;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReferralsActivity_MembersInjector implements MembersInjector<ReferralsActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<ObbeVioSession> mSessionProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<UserRetroService> userServiceProvider;

  public ReferralsActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<UserRetroService> userServiceProvider) {
    // These null checks are Java asserts, so they are skipped unless assertions are enabled at
    // runtime.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public void injectMembers(ReferralsActivity instance) {
    // A null instance fails with an explicit message here, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-type members are injected first; the three subclass fields follow in a fixed order,
    // which matters only if one provider's get depends on another having run.
    supertypeInjector.injectMembers(instance);
    instance.mSession = mSessionProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.userService = userServiceProvider.get();
  }

  /**
   * Static factory that does the same as the constructor, so generated component code can build
   * the injector without naming the constructor.
   */
  public static MembersInjector<ReferralsActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<UserRetroService> userServiceProvider) {
    return new ReferralsActivity_MembersInjector(
        supertypeInjector, mSessionProvider, mAnalyticsServiceProvider, userServiceProvider);
  }
}
