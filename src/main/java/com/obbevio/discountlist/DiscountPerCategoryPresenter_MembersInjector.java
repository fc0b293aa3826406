/*
 * Fills the injected fields of a DiscountPerCategoryPresenter. The providers are captured once
 * through create or the constructor. Each injectMembers call runs the base-class injector first
 * and then assigns the data, settings and discount services from their providers.
 */
package com.obbevio.discountlist;

import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountPerCategoryPresenter_MembersInjector implements MembersInjector<DiscountPerCategoryPresenter> {
  private final MembersInjector<BaseDiscountPresenter> supertypeInjector;
  private final Provider<DataRetroService> mDataServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<DiscountService> mDiscountServiceProvider;

  public DiscountPerCategoryPresenter_MembersInjector(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<DataRetroService> mDataServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<DiscountService> mDiscountServiceProvider) {
    // These assertions only run when the JVM enables assertions; otherwise a null provider is
    // stored and fails later at get().
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataServiceProvider != null;
    this.mDataServiceProvider = mDataServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mDiscountServiceProvider != null;
    this.mDiscountServiceProvider = mDiscountServiceProvider;
  }

  @Override
  public void injectMembers(DiscountPerCategoryPresenter instance) {
    if (instance == null) {
      // A null instance is rejected up front rather than failing partway through injection.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before this class's own fields.
    supertypeInjector.injectMembers(instance);
    // Each field gets whatever its provider returns now; whether it is a shared instance depends
    // on that provider's binding.
    instance.mDataService = mDataServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mDiscountService = mDiscountServiceProvider.get();
  }

  public static MembersInjector<DiscountPerCategoryPresenter> create(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<DataRetroService> mDataServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<DiscountService> mDiscountServiceProvider) {
    return new DiscountPerCategoryPresenter_MembersInjector(
        supertypeInjector,
        mDataServiceProvider,
        mSettingsServiceProvider,
        mDiscountServiceProvider);
  }
}
