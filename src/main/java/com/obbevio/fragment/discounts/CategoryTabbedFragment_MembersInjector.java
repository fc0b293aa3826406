/*
 * Fills the injected fields of a CategoryTabbedFragment for Dagger. The constructor stores a
 * supertype injector plus providers for the data service and the analytics service. injectMembers
 * runs the Fragment-level injection first, then assigns mDataRetroService and mAnalyticsService
 * from their providers. The static create method only passes its arguments to the constructor.
 */
package com.obbevio.fragment.discounts;

import android.support.v4.app.Fragment;

import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.AnalyticsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryTabbedFragment_MembersInjector implements MembersInjector<CategoryTabbedFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<DataRetroService> mDataRetroServiceProvider;
  private final Provider<AnalyticsService> mAnalyticsServiceProvider;

  public CategoryTabbedFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    // These checks apply only when assertions are enabled; otherwise a null provider is stored
    // unchanged.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataRetroServiceProvider != null;
    this.mDataRetroServiceProvider = mDataRetroServiceProvider;
    assert mAnalyticsServiceProvider != null;
    this.mAnalyticsServiceProvider = mAnalyticsServiceProvider;
  }

  @Override
  public void injectMembers(CategoryTabbedFragment instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection comes first, so the fragment's own fields are set last.
    supertypeInjector.injectMembers(instance);
    instance.mDataRetroService = mDataRetroServiceProvider.get();
    instance.mAnalyticsService = mAnalyticsServiceProvider.get();
  }

  public static MembersInjector<CategoryTabbedFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<AnalyticsService> mAnalyticsServiceProvider) {
    return new CategoryTabbedFragment_MembersInjector(
        supertypeInjector, mDataRetroServiceProvider, mAnalyticsServiceProvider);
  }
}
