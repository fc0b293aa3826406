/*
 * Fills the activity's two injected fields from providers. injectMembers rejects a null instance,
 * runs the injector for the AppCompatActivity supertype first, and then assigns mAnalyticsService
 * and mDataRetroService from their providers. create is a static factory over the constructor,
 * which asserts that its three arguments are non-null when assertions are enabled.
 */
package com.obbevio.activity.discount_subsidiaries;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubsidiariesMapActivity_MembersInjector implements MembersInjector<SubsidiariesMapActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<DataRetroService> mDataRetroServiceProvider;

  public SubsidiariesMapActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<AnalyticsService> mAnalyticsServiceProvider, Provider<DataRetroService> mDataRetroServiceProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mDataRetroServiceProvider != null;
    this.mDataRetroServiceProvider = mDataRetroServiceProvider;
  }

  @Override
  public void injectMembers(SubsidiariesMapActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // get() runs on every injection, so whether activities share one service instance depends on
    // how the provider is scoped.
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mDataRetroService = mDataRetroServiceProvider.get();
  }

  public static MembersInjector<SubsidiariesMapActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<AnalyticsService> mAnalyticsServiceProvider, Provider<DataRetroService> mDataRetroServiceProvider) {  
      return new SubsidiariesMapActivity_MembersInjector(supertypeInjector, mAnalyticsServiceProvider, mDataRetroServiceProvider);
  }
}
