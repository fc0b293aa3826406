/*
 * Injects GuestRegisterActivity's three fields. After the AppCompatActivity supertype injector has
 * run, it takes one value from each provider for the user service, the session and the analytics
 * service. create builds the injector from the same four dependencies.
 */
package com.obbevio.activity;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuestRegisterActivity_MembersInjector implements MembersInjector<GuestRegisterActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<UserRetroService> mUserRetroServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public GuestRegisterActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<UserRetroService> mUserRetroServiceProvider, Provider<ObbeVioSession> mSessionProvider, Provider<AnalyticsService> mAnalyticsServiceProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails only when injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(GuestRegisterActivity instance) {  
    // A null instance is rejected up front with an explicit message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected first, so they are in place before this class's fields are
    // set.
    supertypeInjector.injectMembers(instance);
    // Each provider is asked once per injection; whether the values are shared across activities
    // depends on how each provider is bound.
    instance.mUserRetroService = mUserRetroServiceProvider.get();
    instance.mSession = mSessionProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<GuestRegisterActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<UserRetroService> mUserRetroServiceProvider, Provider<ObbeVioSession> mSessionProvider, Provider<AnalyticsService> mAnalyticsServiceProvider) {  
      return new GuestRegisterActivity_MembersInjector(supertypeInjector, mUserRetroServiceProvider, mSessionProvider, mAnalyticsServiceProvider);
  }
}
