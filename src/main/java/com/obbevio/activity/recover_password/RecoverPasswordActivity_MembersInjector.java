/*
 * Dagger members injector that fills RecoverPasswordActivity's injected field. It first lets the
 * AppCompatActivity injector handle inherited members, then takes a UserRetroService from its
 * provider. The static create method builds it from those two collaborators.
 */
package com.obbevio.activity.recover_password;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.network.api.UserRetroService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecoverPasswordActivity_MembersInjector implements MembersInjector<RecoverPasswordActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<UserRetroService> mUserRetroServiceProvider;

  public RecoverPasswordActivity_MembersInjector(
      MembersInjector<AppCompatActivity> supertypeInjector, 
      Provider<UserRetroService> mUserRetroServiceProvider) {
    // These asserts check for null only when assertions are enabled at run time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
  }

  @Override
  public void injectMembers(RecoverPasswordActivity instance) {
    // A null target is rejected with NullPointerException before any member is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    instance.mUserRetroService = mUserRetroServiceProvider.get();
  }

  public static MembersInjector<RecoverPasswordActivity> create(
      MembersInjector<AppCompatActivity> supertypeInjector, 
      Provider<UserRetroService> mUserRetroServiceProvider) {  
      return new RecoverPasswordActivity_MembersInjector(supertypeInjector, mUserRetroServiceProvider);
  }
}
