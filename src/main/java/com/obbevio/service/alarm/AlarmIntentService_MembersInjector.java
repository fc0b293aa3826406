/*
 * Sets the package-visible mAlarmDao field of AlarmIntentService from a Provider, after first
 * running the injector for the IntentService supertype. create is a static factory over the
 * constructor. Each injectMembers call asks the provider again, so which instance arrives depends
 * on the provider's scoping.
 */
package com.obbevio.service.alarm;

import android.app.IntentService;

import com.obbevio.database.alarm.AlarmDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AlarmIntentService_MembersInjector implements MembersInjector<AlarmIntentService> {
  private final MembersInjector<IntentService> supertypeInjector;
  private final Provider<AlarmDao> mAlarmDaoProvider;

  public AlarmIntentService_MembersInjector(
      MembersInjector<IntentService> supertypeInjector,
      Provider<AlarmDao> mAlarmDaoProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAlarmDaoProvider != null;
    this.mAlarmDaoProvider = mAlarmDaoProvider;
  }

  @Override
  public void injectMembers(AlarmIntentService instance) {
    // A null target fails fast with NullPointerException before either injector runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.mAlarmDao = mAlarmDaoProvider.get();
  }

  public static MembersInjector<AlarmIntentService> create(
      MembersInjector<IntentService> supertypeInjector,
      Provider<AlarmDao> mAlarmDaoProvider) {  
      return new AlarmIntentService_MembersInjector(supertypeInjector, mAlarmDaoProvider);
  }
}
