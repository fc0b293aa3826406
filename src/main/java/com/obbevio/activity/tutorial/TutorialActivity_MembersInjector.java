/*
 * Fills a TutorialActivity's injected fields from providers. The constructor, or the static create
 * factory, stores one provider per field plus an injector for the AppCompatActivity supertype.
 * injectMembers rejects null, runs the supertype injector first, and then assigns the user
 * service, data service, session and analytics service from their providers.
 */
package com.obbevio.activity.tutorial;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialActivity_MembersInjector implements MembersInjector<TutorialActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<UserRetroService> mUserRetroServiceProvider;
  private final Provider<DataRetroService> mDataRetroServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public TutorialActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    // These asserts check non-null providers only when Java assertions are enabled; otherwise null
    // passes through and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
    assert mDataRetroServiceProvider != null;
    this.mDataRetroServiceProvider = mDataRetroServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(TutorialActivity instance) {
    // Fails with an explicit message instead of a bare null dereference on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so inherited members are set before this class's fields.
    supertypeInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances are shared depends on each
    // provider's scope.
    instance.mUserRetroService = mUserRetroServiceProvider.get();
    instance.mDataRetroService = mDataRetroServiceProvider.get();
    instance.mSession = mSessionProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<TutorialActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
      // Static factory that only forwards its arguments to the constructor, so the same non-null
      // rules apply.
      return new TutorialActivity_MembersInjector(supertypeInjector, mUserRetroServiceProvider, mDataRetroServiceProvider, mSessionProvider, mAnalyticsServiceProvider);
  }
}
