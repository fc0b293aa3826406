/*
 * Fills the activity's injected field. It first runs the injector of the AppCompatActivity
 * supertype, then sets mLocationRetroService from its provider. create builds one from the same
 * two dependencies.
 */
package com.obbevio.activity;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.network.api.LocationRetroService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DealsSelectEstatesActivity_MembersInjector implements MembersInjector<DealsSelectEstatesActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<LocationRetroService> mLocationRetroServiceProvider;

  public DealsSelectEstatesActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<LocationRetroService> mLocationRetroServiceProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null argument is stored as
    // is and fails only once injectMembers uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mLocationRetroServiceProvider != null;
    this.mLocationRetroServiceProvider = mLocationRetroServiceProvider;
  }

  @Override
  public void injectMembers(DealsSelectEstatesActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so base-class members are in place before this class's field is
    // set.
    supertypeInjector.injectMembers(instance);
    // The provider is asked on every injection; whether each activity gets a new service or a
    // shared one depends on that provider.
    instance.mLocationRetroService = mLocationRetroServiceProvider.get();
  }

  public static MembersInjector<DealsSelectEstatesActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<LocationRetroService> mLocationRetroServiceProvider) {  
      return new DealsSelectEstatesActivity_MembersInjector(supertypeInjector, mLocationRetroServiceProvider);
  }
}
