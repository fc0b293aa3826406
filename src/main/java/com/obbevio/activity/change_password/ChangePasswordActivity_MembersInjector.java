/*
 * Fills the change-password activity's injected service field. It first runs the injector for
 * AppCompatActivity, then takes mUserRetroService from its provider; create only builds an
 * instance from the same two arguments.
 */
package com.obbevio.activity.change_password;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.network.api.UserRetroService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<UserRetroService> mUserRetroServiceProvider;

  public ChangePasswordActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null argument fails
    // later, at injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {  
    // A null activity is rejected before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype is injected first, so inherited members are set before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mUserRetroService = mUserRetroServiceProvider.get();
  }

  public static MembersInjector<ChangePasswordActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider) {  
      return new ChangePasswordActivity_MembersInjector(supertypeInjector, mUserRetroServiceProvider);
  }
}
