/*
 * Fills the injectable fields of a DiscountTodaysPresenter under Dagger's MembersInjector
 * contract. The injector for BaseDiscountPresenter runs first, and then four fields are assigned,
 * each from its own Provider. The providers are stored at construction and asked again on every
 * injectMembers call, so whether presenters share a service depends on how each provider is
 * scoped.
 */
package com.obbevio.discountlist;

import com.obbevio.ObbeVioSession;
import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.DiscountService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountTodaysPresenter_MembersInjector implements MembersInjector<DiscountTodaysPresenter> {
  /**
   * This delegate injects the supertype and is invoked before this class sets any of its own
   * fields.
   */
  private final MembersInjector<BaseDiscountPresenter> supertypeInjector;
  private final Provider<DataRetroService> mDataServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<ObbeVioSession> mSessionProvider;
  private final Provider<DiscountService> mDiscountServiceProvider;

  public DiscountTodaysPresenter_MembersInjector(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<DataRetroService> mDataServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<DiscountService> mDiscountServiceProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored, and the failure shows up later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataServiceProvider != null;
    this.mDataServiceProvider = mDataServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mSessionProvider != null;
    this.mSessionProvider = mSessionProvider;
    assert mDiscountServiceProvider != null;
    this.mDiscountServiceProvider = mDiscountServiceProvider;
  }

  @Override
  public void injectMembers(DiscountTodaysPresenter instance) {
    // A null target is rejected at once with an explicit message, instead of failing at the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // These are plain field writes, so the presenter's fields must be visible from this package.
    instance.mDataService = mDataServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mSession = mSessionProvider.get();
    instance.mDiscountService = mDiscountServiceProvider.get();
  }

  public static MembersInjector<DiscountTodaysPresenter> create(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<DataRetroService> mDataServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<ObbeVioSession> mSessionProvider,
      Provider<DiscountService> mDiscountServiceProvider) {
    // Static factory that matches the constructor and takes the same argument order.
    return new DiscountTodaysPresenter_MembersInjector(supertypeInjector, mDataServiceProvider, mSettingsServiceProvider, mSessionProvider, mDiscountServiceProvider);
  }
}
