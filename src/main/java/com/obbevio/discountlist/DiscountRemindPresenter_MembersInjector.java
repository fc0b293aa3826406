/*
 * Fills the injected fields of a DiscountRemindPresenter. On each injectMembers call it runs the
 * base presenter injector first, then sets the alarm service from its provider.
 */
package com.obbevio.discountlist;

import com.obbevio.service.interfaces.AlarmService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountRemindPresenter_MembersInjector implements MembersInjector<DiscountRemindPresenter> {
  private final MembersInjector<BaseDiscountPresenter> supertypeInjector;
  private final Provider<AlarmService> mAlarmServiceProvider;

  public DiscountRemindPresenter_MembersInjector(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<AlarmService> mAlarmServiceProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later at get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mAlarmServiceProvider != null;
    this.mAlarmServiceProvider = mAlarmServiceProvider;
  }

  @Override
  public void injectMembers(DiscountRemindPresenter instance) {
    if (instance == null) {
      // A null target is rejected before any injection.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base presenter fields come first, then the alarm service.
    supertypeInjector.injectMembers(instance);
    instance.mAlarmService = mAlarmServiceProvider.get();
  }

  public static MembersInjector<DiscountRemindPresenter> create(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<AlarmService> mAlarmServiceProvider) {
    // Factory that pairs the base injector with the alarm service provider.
    return new DiscountRemindPresenter_MembersInjector(supertypeInjector, mAlarmServiceProvider);
  }
}
