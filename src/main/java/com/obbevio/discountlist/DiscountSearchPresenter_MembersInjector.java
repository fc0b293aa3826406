/*
 * Fills a DiscountSearchPresenter's injected fields as a Dagger MembersInjector. The parent
 * presenter's fields are injected first through the supertype injector. Then the data service and
 * settings service are taken from their providers.
 */
package com.obbevio.discountlist;

import com.obbevio.network.api.DataRetroService;
import com.obbevio.service.interfaces.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiscountSearchPresenter_MembersInjector implements MembersInjector<DiscountSearchPresenter> {
  private final MembersInjector<BaseDiscountPresenter> supertypeInjector;
  private final Provider<DataRetroService> mDataRetroServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;

  public DiscountSearchPresenter_MembersInjector(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider) {  
    // These asserts run only when assertions are enabled. Otherwise null collaborators are stored
    // and fail later, when injection calls them.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mDataRetroServiceProvider != null;
    this.mDataRetroServiceProvider = mDataRetroServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  @Override
  public void injectMembers(DiscountSearchPresenter instance) {
    // A null target is rejected before any injector or provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before this class's own two fields.
    supertypeInjector.injectMembers(instance);
    // Each injection calls get() on the providers, so whether instances are shared depends on how
    // the providers are bound.
    instance.mDataRetroService = mDataRetroServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static MembersInjector<DiscountSearchPresenter> create(
      MembersInjector<BaseDiscountPresenter> supertypeInjector,
      Provider<DataRetroService> mDataRetroServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider) {
    return new DiscountSearchPresenter_MembersInjector(supertypeInjector, mDataRetroServiceProvider, mSettingsServiceProvider);
  }
}
