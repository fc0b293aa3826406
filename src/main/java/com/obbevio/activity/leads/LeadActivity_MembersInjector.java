/*
 * Fills LeadActivity's three injected service fields. injectMembers first passes the instance to
 * the injector for its AppCompatActivity supertype, then assigns the user service, the data
 * service and the analytics service, each taken from its own provider. The providers are fixed at
 * construction and asked again on every call, so whether instances share a service depends on the
 * provider. The static create only forwards its arguments to the constructor.
 */
package com.obbevio.activity.leads;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeadActivity_MembersInjector implements MembersInjector<LeadActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<UserRetroService> userRetroServiceProvider;
  private final Provider<DataRetroService> dataRetroServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public LeadActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<UserRetroService> userRetroServiceProvider,
      Provider<DataRetroService> dataRetroServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    // These asserts reject null only when Java assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert userRetroServiceProvider != null;
    this.userRetroServiceProvider = userRetroServiceProvider;
    assert dataRetroServiceProvider != null;
    this.dataRetroServiceProvider = dataRetroServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(LeadActivity instance) {
    // This check is an explicit throw, so it applies even with assertions disabled.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are filled before the three LeadActivity fields.
    supertypeInjector.injectMembers(instance);
    instance.userRetroService = userRetroServiceProvider.get();
    instance.dataRetroService = dataRetroServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<LeadActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<UserRetroService> userRetroServiceProvider,
      Provider<DataRetroService> dataRetroServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    return new LeadActivity_MembersInjector(
        supertypeInjector,
        userRetroServiceProvider,
        dataRetroServiceProvider,
        mAnalyticsServiceProvider);
  }
}
