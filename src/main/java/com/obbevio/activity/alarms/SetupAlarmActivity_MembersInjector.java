/*
 * Fills the injected members of SetupAlarmActivity. It first delegates to the injector for its
 * superclass, then sets the analytics service from a provider. Both collaborators are supplied
 * once at construction through create, and the same injector can then serve any number of activity
 * instances.
 */
package com.obbevio.activity.alarms;

import android.support.v7.app.AppCompatActivity;

import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetupAlarmActivity_MembersInjector implements MembersInjector<SetupAlarmActivity> {
  private final MembersInjector<AppCompatActivity> supertypeInjector;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public SetupAlarmActivity_MembersInjector(MembersInjector<AppCompatActivity> supertypeInjector, Provider<AnalyticsService> mAnalyticsServiceProvider) {  
    // These asserts only run when the JVM enables assertions. Without that, a null argument is
    // stored and fails later, on first use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(SetupAlarmActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected before this class's own field, so inherited state is ready
    // first.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection, so whether instances are shared depends on
    // how the provider was bound.
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<SetupAlarmActivity> create(MembersInjector<AppCompatActivity> supertypeInjector, Provider<AnalyticsService> mAnalyticsServiceProvider) {  
      return new SetupAlarmActivity_MembersInjector(supertypeInjector, mAnalyticsServiceProvider);
  }
}
