/*
 * Supplies AlarmService by taking an AlarmDao from its provider and passing it to
 * ServicesModule.provideAlarmService on every get() call. The factory stores only the module and
 * the provider, so any caching is left to whatever wraps it.
 */
package com.obbevio.injection.modules;

import com.obbevio.database.alarm.AlarmDao;
import com.obbevio.service.interfaces.AlarmService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServicesModule_ProvideAlarmServiceFactory implements Factory<AlarmService> {
  private final ServicesModule module;
  private final Provider<AlarmDao> alarmDaoProvider;

  public ServicesModule_ProvideAlarmServiceFactory(ServicesModule module, Provider<AlarmDao> alarmDaoProvider) {  
    assert module != null;
    this.module = module;
    assert alarmDaoProvider != null;
    this.alarmDaoProvider = alarmDaoProvider;
  }

  @Override public AlarmService get() {  
    AlarmService provided = module.provideAlarmService(alarmDaoProvider.get());
    // Rejects a null module result with a NullPointerException instead of returning it.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<AlarmService> create(ServicesModule module, Provider<AlarmDao> alarmDaoProvider) {  
    return new ServicesModule_ProvideAlarmServiceFactory(module, alarmDaoProvider);
  }
}
