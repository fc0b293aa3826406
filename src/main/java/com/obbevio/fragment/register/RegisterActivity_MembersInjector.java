/*
 * Fills a RegisterActivity's user service, data service and analytics service fields from
 * providers, after first handing the instance to the Activity supertype's injector. The create
 * method and the constructor only capture the four collaborators for later injectMembers calls.
 */
package com.obbevio.fragment.register;

import android.app.Activity;

import com.obbevio.network.api.DataRetroService;
import com.obbevio.network.api.UserRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  private final MembersInjector<Activity> supertypeInjector;
  private final Provider<UserRetroService> mUserRetroServiceProvider;
  private final Provider<DataRetroService> mDataRetroServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public RegisterActivity_MembersInjector(MembersInjector<Activity> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {  
    // These asserts reject null collaborators only when the JVM runs with assertions enabled;
    // otherwise a null is stored and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mUserRetroServiceProvider != null;
    this.mUserRetroServiceProvider = mUserRetroServiceProvider;
    assert mDataRetroServiceProvider != null;
    this.mDataRetroServiceProvider = mDataRetroServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(RegisterActivity instance) {  
    // A null instance is rejected with an explicit NullPointerException before the supertype
    // injector or any provider is called.
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }
    supertypeInjector.injectMembers(instance);
    // Each injection calls get on every provider, so whether two activities share a service
    // instance depends on how the provider is scoped.
    instance.mUserRetroService = mUserRetroServiceProvider.get();
    instance.mDataRetroService = mDataRetroServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<RegisterActivity> create(
      MembersInjector<Activity> supertypeInjector,
      Provider<UserRetroService> mUserRetroServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    return new RegisterActivity_MembersInjector(supertypeInjector, mUserRetroServiceProvider, mDataRetroServiceProvider, mAnalyticsServiceProvider);
  }
}
