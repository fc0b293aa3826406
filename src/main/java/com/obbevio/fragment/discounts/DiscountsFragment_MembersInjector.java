/*
 * Fills the fragment's four injected service fields from providers. The constructor stores one
 * provider per field plus an injector for the Fragment supertype. injectMembers runs the supertype
 * injector first, then takes a value from each provider and assigns it straight to the matching
 * package-visible field. create is a static factory that passes its arguments to the constructor
 * unchanged.
 */
package com.obbevio.fragment.discounts;

import android.support.v4.app.Fragment;

import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.AnalyticsService;
import com.obbevio.service.interfaces.CategoryService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountsFragment_MembersInjector implements MembersInjector<DiscountsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<CategoryService> categoryServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<DataRetroService> mDataRetroServiceProvider;

  public DiscountsFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<CategoryService> categoryServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider) {
    // These asserts catch null arguments only when assertions are enabled. Otherwise a null is
    // stored and fails with an exception the first time injectMembers calls it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert categoryServiceProvider != null;
    this.categoryServiceProvider = categoryServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mDataRetroServiceProvider != null;
    this.mDataRetroServiceProvider = mDataRetroServiceProvider;
  }

  /**
   * A null instance is rejected before any provider is called. Every provider's get runs on each
   * injection, so whether a fragment receives a shared or a new service depends on how that
   * provider is bound.
   */
  @Override
  public void injectMembers(DiscountsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Members declared on the supertype are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.categoryService = categoryServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mDataRetroService = mDataRetroServiceProvider.get();
  }

  /**
   * Takes the same arguments as the constructor, in the same order, and returns a new injector.
   */
  public static MembersInjector<DiscountsFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<CategoryService> categoryServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<DataRetroService> mDataRetroServiceProvider) {  
      return new DiscountsFragment_MembersInjector(
        supertypeInjector, categoryServiceProvider, mAnalyticsServiceProvider, mSettingsServiceProvider, mDataRetroServiceProvider);
  }
}
