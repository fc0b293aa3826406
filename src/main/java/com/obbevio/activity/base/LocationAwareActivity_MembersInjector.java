/*
 * Sets the SettingsService field of a LocationAwareActivity for Dagger. create builds the injector
 * from the AppCompatActivity injector and a SettingsService provider. injectMembers checks the
 * target, runs the parent injector and only then assigns the field, so members of the platform
 * class are filled before this class's own.
 */
package com.obbevio.activity.base;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills LocationAwareActivity's settings service. It is the parent injector of CategoryDiscountsActivity,
 * SearchResultsActivity and LandingActivity.
 */
public final class LocationAwareActivity_MembersInjector implements MembersInjector<LocationAwareActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<SettingsService> mSettingsServiceProvider;

  public LocationAwareActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SettingsService> mSettingsServiceProvider) {
    // Asserts run only when enabled; with them off a null argument is kept and fails later, in
    // injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  @Override
  public void injectMembers(LocationAwareActivity instance) {
    // A null target fails at once, before the parent injector or the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection, so each activity gets whatever the binding yields
    // at that moment.
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static MembersInjector<LocationAwareActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<SettingsService> mSettingsServiceProvider) {
    return new LocationAwareActivity_MembersInjector(supertypeInjector, mSettingsServiceProvider);
  }
}
