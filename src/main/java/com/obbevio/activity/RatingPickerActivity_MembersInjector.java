/*
 * Dagger members injector for RatingPickerActivity: injectMembers first hands the instance to the
 * injector for the Activity base type, then fills its dataRetroService field from the provider.
 * The providers are fixed at construction and are queried again on every injection, so whether
 * instances share a service depends on how the provider is scoped.
 */
package com.obbevio.activity;

import android.app.Activity;

import com.obbevio.network.api.DataRetroService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RatingPickerActivity_MembersInjector implements MembersInjector<RatingPickerActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<DataRetroService> dataRetroServiceProvider;

  public RatingPickerActivity_MembersInjector(
      MembersInjector<Activity> supertypeInjector,
      Provider<DataRetroService> dataRetroServiceProvider) {
    // These asserts only fire when the JVM runs with assertions enabled, so a null provider is
    // otherwise only found on the first injection.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataRetroServiceProvider != null;
    this.dataRetroServiceProvider = dataRetroServiceProvider;
  }

  @Override
  public void injectMembers(RatingPickerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before the subclass field, so the subclass field is set last.
    supertypeInjector.injectMembers(instance);
    instance.dataRetroService = dataRetroServiceProvider.get();
  }

  public static MembersInjector<RatingPickerActivity> create(
      MembersInjector<Activity> supertypeInjector,
      Provider<DataRetroService> dataRetroServiceProvider) {
    return new RatingPickerActivity_MembersInjector(supertypeInjector, dataRetroServiceProvider);
  }
}
