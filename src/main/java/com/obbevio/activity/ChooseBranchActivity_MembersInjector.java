/*
 * Fills ChooseBranchActivity's injected service fields from providers, after first letting the
 * AppCompatActivity injector handle inherited members. create and the constructor take the same
 * three collaborators. The asserts check them for null only when assertions are enabled.
 */
package com.obbevio.activity;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseBranchActivity_MembersInjector implements MembersInjector<ChooseBranchActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public ChooseBranchActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(ChooseBranchActivity instance) {
    // A null activity fails fast with NullPointerException before the supertype injector or any
    // provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // get is called on each injection, so whether the activity receives a shared or a new service
    // instance depends on how those providers are scoped.
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<ChooseBranchActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {  
      return new ChooseBranchActivity_MembersInjector(
          supertypeInjector, mSettingsServiceProvider, mAnalyticsServiceProvider);
  }
}
