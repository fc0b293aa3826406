/*
 * Fills the injected fields of a CategoryHomeFragment for Dagger. The constructor stores a
 * supertype injector and two providers. injectMembers first runs the Fragment-level injection,
 * then takes a value from each provider and puts it into mSettingService and mAnalyticsService.
 * The static create method only passes its arguments to the constructor.
 */
package com.obbevio.fragment.discounts;

import android.support.v4.app.Fragment;

import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryHomeFragment_MembersInjector implements MembersInjector<CategoryHomeFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<SettingsService> mSettingServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public CategoryHomeFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SettingsService> mSettingServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    // These asserts run only when assertions are enabled; without that, a null argument is stored
    // as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mSettingServiceProvider != null;
    this.mSettingServiceProvider = mSettingServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(CategoryHomeFragment instance) {
    // A null target is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before the two subclass fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.mSettingService = mSettingServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<CategoryHomeFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<SettingsService> mSettingServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    return new CategoryHomeFragment_MembersInjector(
        supertypeInjector, mSettingServiceProvider, mAnalyticsServiceProvider);
  }
}
