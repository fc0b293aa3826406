/*
 * Injects DealDetailActivity's analytics service from its provider, after the AppCompatActivity
 * injector has handled inherited members. create just wraps the constructor.
 */
package com.obbevio.activity;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DealDetailActivity_MembersInjector implements MembersInjector<DealDetailActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public DealDetailActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(DealDetailActivity instance) {
    // A null activity is rejected with NullPointerException before the supertype injector or the
    // provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called on each injection, so the provider's scope decides whether activities share
    // one service instance.
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<DealDetailActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {  
      return new DealDetailActivity_MembersInjector(supertypeInjector, mAnalyticsServiceProvider);
  }
}
