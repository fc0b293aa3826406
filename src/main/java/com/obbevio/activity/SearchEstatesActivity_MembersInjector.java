/*
 * Dagger members injector for SearchEstatesActivity: injectMembers passes the instance to the
 * AppCompatActivity base injector and then assigns mLocationRetroService from its provider. The
 * provider is fixed at construction and asked for a value on every injection.
 */
package com.obbevio.activity;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.network.api.LocationRetroService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchEstatesActivity_MembersInjector implements MembersInjector<SearchEstatesActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<LocationRetroService> mLocationRetroServiceProvider;

  public SearchEstatesActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<LocationRetroService> mLocationRetroServiceProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mLocationRetroServiceProvider != null;
    this.mLocationRetroServiceProvider = mLocationRetroServiceProvider;
  }

  @Override
  public void injectMembers(SearchEstatesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-type injection runs first and the location service field is set after it; a null
    // instance is rejected before either step.
    supertypeInjector.injectMembers(instance);
    instance.mLocationRetroService = mLocationRetroServiceProvider.get();
  }

  /**
   * Static factory that does the same as the constructor, for use by generated component code.
   */
  public static MembersInjector<SearchEstatesActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<LocationRetroService> mLocationRetroServiceProvider) {
    return new SearchEstatesActivity_MembersInjector(supertypeInjector, mLocationRetroServiceProvider);
  }
}
