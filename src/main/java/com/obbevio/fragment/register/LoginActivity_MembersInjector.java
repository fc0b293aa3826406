/*
 * Fills the injected fields of a LoginActivity. injectMembers rejects a null target, runs the
 * Activity supertype injector, and then sets mUserRetroService, mDataRetroService and mSession
 * from their providers, calling get() once each. The qualifiers declared on the activity's fields
 * decide which bindings these providers supply. The static create method builds the same injector
 * as the constructor.
 */
package com.obbevio.fragment.register;

import android.app.Activity;

import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector
    implements MembersInjector<LoginActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<UserRetroService> mUserRetroServiceProvider;
  private final Provider<DataRetroService> mDataRetroServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;

  public LoginActivity_MembersInjector(
      MembersInjector<Activity> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    // These null checks take effect only when Java assertions are enabled; otherwise a null
    // provider fails later, on get() inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
    assert mDataRetroServiceProvider != null;
    this.mDataRetroServiceProvider = mDataRetroServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The null check comes before any provider is used, so no dependency is created for an
    // injection that cannot proceed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs before LoginActivity's own fields, and the three fields follow the
    // order of the providers, so a provider that throws leaves the later fields unset.
    supertypeInjector.injectMembers(instance);
    instance.mUserRetroService = mUserRetroServiceProvider.get();
    instance.mDataRetroService = mDataRetroServiceProvider.get();
    instance.mSession = mSessionProvider.get();
  }

  public static MembersInjector<LoginActivity> create(
      MembersInjector<Activity> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<ObbeVioSession> mSessionProvider) {
    return new LoginActivity_MembersInjector(
        supertypeInjector,
        mUserRetroServiceProvider,
        mDataRetroServiceProvider,
        mSessionProvider);
  }
}
